// Stand-in for the IDE host (JDeveloper): a WAR deployment profile; the stand-in keeps no deployment settings.
package oracle.jdeveloper.deploy.war;

/**
 * A WAR file deployment profile. The stand-in deploys nothing, so the
 * profile holds no settings.
 */
public class WarProfile
{
  /**
   * Creates a profile.
   */
  public WarProfile()
  {
  }
}
