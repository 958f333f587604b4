// Stand-in for the IDE host (JDeveloper): the progress of a search, which the stand-in does not show.
package oracle.jdeveloper.refactoring.model;

/**
 * The progress of a search. The stand-in shows no progress.
 */
public class ProgressIndicator
{
}
