package oracle.bali.xml.grammar;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A particle of a ComplexType's content model: an element declaration, a
 * wildcard or a group (sequence, choice, all) of particles, with the least
 * and the most number of times it may occur.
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
  /** Kind: an element wildcard. */
  public static final int WILDCARD = 4;

  /** maxOccurs of a particle that may occur any number of times. */
  public static final int UNBOUNDED = -1;

  /**
   * Creates a particle.  A group's list may be filled after construction
   * (a content model may refer to its own type).
   * @param kind ELEMENT, SEQUENCE, CHOICE, ALL or WILDCARD
   * @param minOccurs the least number of occurrences
   * @param maxOccurs the most number of occurrences, or UNBOUNDED
   * @param elementDef the element declaration of an ELEMENT, else null
   * @param wildcard the wildcard of a WILDCARD, else null
   * @param particles the Particles of a group, else null
   */
  public Particle(int kind, int minOccurs, int maxOccurs,
                  ElementDef elementDef, Wildcard wildcard, List particles)
  {
    _kind = kind;
    _minOccurs = minOccurs;
    _maxOccurs = maxOccurs;
    _elementDef = elementDef;
    _wildcard = wildcard;
    _particles = (particles == null) ? Collections.EMPTY_LIST :
                 Collections.unmodifiableList(particles);
  }

  /**
   * @return ELEMENT, SEQUENCE, CHOICE, ALL or WILDCARD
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
   * @return the most number of occurrences, or UNBOUNDED
   */
  public int getMaxOccurs()
  {
    return _maxOccurs;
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

  /**
   * @param names the QualifiedNames of child elements, in order
   * @return whether the particle accepts content that begins with elements
   *   of those names (more may follow to complete it)
   */
  public boolean allowsPrefix(List names)
  {
    return _ends(names, 0).contains(new Integer(names.size()));
  }

  // the indexes up to which the particle, as often as it may occur, can
  // match the names from start on; the names' end also where it is reached
  // before the particle is complete
  private Set _ends(List names, int start)
  {
    Integer end = new Integer(names.size());
    Set ends = new HashSet();
    Set current = Collections.singleton(new Integer(start));
    for (int k = 0; !current.isEmpty(); k++)
    {
      if (k >= _minOccurs)
        ends.addAll(current);
      else if (current.contains(end))
        ends.add(end);
      if (k == _maxOccurs)
        break;
      Set next = new HashSet();
      for (Iterator i = current.iterator(); i.hasNext(); )
        next.addAll(_termEnds(names, ((Integer)i.next()).intValue()));
      if (k >= _minOccurs)
        next.removeAll(ends);
      current = next;
    }
    return ends;
  }

  // the indexes up to which one occurrence of the particle can match the
  // names from start on (see _ends)
  private Set _termEnds(List names, int start)
  {
    Set ends = new HashSet();
    if (start == names.size())
      ends.add(new Integer(start));
    else if (_kind == ELEMENT || _kind == WILDCARD)
    {
      QualifiedName name = (QualifiedName)names.get(start);
      if ((_kind == ELEMENT) ? name.equals(_elementDef.getQualifiedName()) :
          _wildcard.allows(name.getNamespace()))
        ends.add(new Integer(start + 1));
    }
    else if (_kind == CHOICE)
    {
      for (Iterator i = _particles.iterator(); i.hasNext(); )
        ends.addAll(((Particle)i.next())._ends(names, start));
    }
    else if (_kind == SEQUENCE)
    {
      ends.add(new Integer(start));
      for (Iterator i = _particles.iterator(); i.hasNext(); )
      {
        Particle p = (Particle)i.next();
        Set next = new HashSet();
        for (Iterator j = ends.iterator(); j.hasNext(); )
          next.addAll(p._ends(names, ((Integer)j.next()).intValue()));
        ends = next;
      }
    }
    else
      _allEnds(names, start, new boolean[_particles.size()], ends);
    return ends;
  }

  // adds the indexes up to which the particles of an all group not used
  // yet can match the names from start on
  private void _allEnds(List names, int start, boolean[] used, Set ends)
  {
    boolean complete = true;
    for (int i = 0; i < used.length; i++)
    {
      Particle p = (Particle)_particles.get(i);
      complete &= used[i] || p._minOccurs == 0;
      if (used[i])
        continue;
      used[i] = true;
      for (Iterator j = p._ends(names, start).iterator(); j.hasNext(); )
      {
        int end = ((Integer)j.next()).intValue();
        if (end > start)
          _allEnds(names, end, used, ends);
      }
      used[i] = false;
    }
    if (complete || start == names.size())
      ends.add(new Integer(start));
  }

  private final int _kind;
  private final int _minOccurs;
  private final int _maxOccurs;
  private final ElementDef _elementDef;
  private final Wildcard _wildcard;
  private final List _particles;
}
