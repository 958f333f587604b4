// Stand-in for the IDE host (JDeveloper): a search that can pick the files whose text holds some keywords.
package oracle.jdevimpl.refactoring.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;

/**
 * The IDE's search: it also finds the files whose text holds keywords.
 */
public class SearchOperationImpl extends SearchOperation
{
  /**
   * @param criteria what the search looks for
   */
  public SearchOperationImpl(SearchCriteria criteria)
  {
    super(criteria);
  }

  /**
   * Finds the files whose saved text holds at least one of the keywords.
   * @param contents the files to look at: a Collection of URLs (the
   *   project's contents)
   * @param keywords the keywords
   * @param progress the progress, may be null
   * @return the URLs of the files found
   */
  public HashSet getKeywordHits(Object contents, String[] keywords,
                                ProgressIndicator progress)
  {
    HashSet hits = new HashSet();
    for (Iterator iter = ((Collection)contents).iterator(); iter.hasNext(); )
    {
      URL url = (URL)iter.next();
      String text = _read(url);
      for (int i = 0; text != null && i < keywords.length; i++)
      {
        if (text.indexOf(keywords[i]) != -1)
        {
          hits.add(url);
          break;
        }
      }
    }
    return hits;
  }

  /**
   * @return the text of the file as UTF-8, or null if it cannot be read
   */
  private static String _read(URL url)
  {
    try
    {
      InputStream in = url.openStream();
      try
      {
        return new String(in.readAllBytes(), "UTF-8");
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      return null;
    }
  }
}
