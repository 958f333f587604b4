package oracle.bali.xml.addin.config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * ConfiguratonTask that can be used to defined tasks that copy files from
 * source directories into the HTML root of the project.
 */
public abstract class FileTask extends ConfigurationTask
{
  /**
   * Configures the provided project.
   * @param project the project
   * @throws Exception
   */
  protected void configureProjectImpl(Project project, Map parameters) throws Exception
  {
    // The HTML root URL is turned into a platform path so java.io.File can be used below it.
    URL htmlRootURL = J2eeSettings.getInstance(project).getHtmlRootDirectory();
    File htmlRootDirectory =
      new File(URLFileSystem.getPlatformPathName(htmlRootURL));
    configureFilesInProject(project, htmlRootDirectory);
  }
  
  /**
   * Called by configureProject to do the work of configuring files in the 
   * projects HTML root.
   * @param project The project to configure
   * @param htmlRoot the files will be configured relative to this directory
   * @throws Exception for any error
   */
  protected abstract void configureFilesInProject(Project project, File htmlRoot)
    throws Exception;
  
  /**
   * Extracts every entry under toDirectory, keeping the entry's relative path. Missing directories
   * are created, and an existing file is deleted before it is written again.
   */
  protected final void expandArchive(File archiveFile,
                                     File toDirectory) throws IOException
  {
    ZipFile zipFile = new ZipFile(archiveFile);
    ZipEntry zipEntry = null;
    File expandedFile = null;
    BufferedInputStream bis = null;
    FileOutputStream fis = null;
    
    // go through files iteratively unzipping
    Enumeration enumeration = zipFile.entries();
    while (enumeration.hasMoreElements())
    {
      zipEntry = (ZipEntry)enumeration.nextElement();
      
      expandedFile = new File(toDirectory, zipEntry.getName());
      // Each entry's canonical path must stay inside toDirectory. An entry such as "../x" throws
      // IOException, and the entries extracted before it stay on disk.
      _checkInsideDirectory(toDirectory, expandedFile, zipEntry.getName());
      
      if (zipEntry.isDirectory())
        expandedFile.mkdirs();
      else
      {
        if (expandedFile.exists())
          expandedFile.delete();
        expandedFile.getParentFile().mkdirs();
        bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        
        fis = new FileOutputStream(expandedFile);

        int bytesRead = 0;
        // Copying stops at the entry's declared size or at end of stream, whichever comes first.
        // Each read asks for at most 2048 bytes.
        int bytesReadTotal = (int)zipEntry.getSize();
        while (bytesReadTotal > 0)
        {
          bytesRead = bis.read(_buffer, 0, Math.min(_BUFFER_SIZE, bytesReadTotal));
          if (bytesRead != -1)
          {
            fis.write(_buffer, 0, bytesRead);
            bytesReadTotal -= bytesRead;
          }
          else
            bytesReadTotal = 0;
        }
        
        fis.flush();
        fis.close();
      }
    }
    zipFile.close();
  }
  
  private static void _checkInsideDirectory(File directory, File file,
                                            String entryName) throws IOException
  {
    File base = directory.getCanonicalFile();
    File target = file.getCanonicalFile();
    String basePath = base.getPath();
    // The trailing separator keeps a sibling such as "/out2" from passing as inside "/out". The
    // base directory itself is accepted.
    if (!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    if (!target.equals(base) && !target.getPath().startsWith(basePath))
      throw new IOException("Archive entry outside target directory: " + entryName);
  }

  private void initFields()
  {
    // One buffer per task instance, reused by every expandArchive call.
    this._buffer = new byte[_BUFFER_SIZE];
  }
  
  public FileTask()
  {
    initFields();
  }
  
  private byte[] _buffer;
  
  private static final int _BUFFER_SIZE = 2048;
}
