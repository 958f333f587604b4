package oracle.bali.xml.grammar;

import java.util.Collections;
import java.util.List;

/**
 * A particle of a ComplexType's content model: an element declaration or a
 * group (sequence, choice, all) of particles, with the least number of
 * times it must occur.  Wildcards are not kept as particles.
 */
public class Particle
{
  /** Kind: one element declaration. */
  public static final int ELEMENT = 0;
  /** Kind: a sequence, its particles in order. */
  public static final int SEQUENCE = 1;
  /** Kind: a choice, one of its particles. */
  public static final int CHOICE = 2;
  /** Kind: an all group, each of its particles in any order. */
  public static final int ALL = 3;

  /**
   * Creates a particle.  A group's list may be filled after construction
   * (a content model may refer to its own type).
   * @param kind ELEMENT, SEQUENCE, CHOICE or ALL
   * @param minOccurs the least number of occurrences
   * @param elementDef the element declaration of an ELEMENT, else null
   * @param particles the Particles of a group, else null
   */
  public Particle(int kind, int minOccurs, ElementDef elementDef,
                  List particles)
  {
    _kind = kind;
    _minOccurs = minOccurs;
    _elementDef = elementDef;
    _particles = (particles == null) ? Collections.EMPTY_LIST :
                 Collections.unmodifiableList(particles);
  }

  /**
   * @return ELEMENT, SEQUENCE, CHOICE or ALL
   */
  public int getKind()
  {
    return _kind;
  }

  /**
   * @return the least number of occurrences (0 when optional)
   */
  public int getMinOccurs()
  {
    return _minOccurs;
  }

  /**
   * @return the element declaration of an ELEMENT particle, else null
   */
  public ElementDef getElementDef()
  {
    return _elementDef;
  }

  /**
   * @return the Particles of a group, in the content model's order
   */
  public List getParticles()
  {
    return _particles;
  }

  private final int _kind;
  private final int _minOccurs;
  private final ElementDef _elementDef;
  private final List _particles;
}
