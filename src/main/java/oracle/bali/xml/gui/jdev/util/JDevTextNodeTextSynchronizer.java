package oracle.bali.xml.gui.jdev.util;

import java.io.IOException;
import java.io.Reader;

import oracle.bali.xml.dom.parser.TextSynchronizer;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

/**
 * An implementation of {@link TextSynchronizer} on top of the
 * JDeveloper Node/TextNode/TextBuffer model.
 * 
 * @see TextNode
 */
public class JDevTextNodeTextSynchronizer implements TextSynchronizer
{
	public JDevTextNodeTextSynchronizer(TextNode node)
	{
		// node must be non-null. This is checked only when assertions are enabled for this class.
		if(!_assertionsDisabled && !(node != null))
			throw new AssertionError();
		
		_node = node;
	}
	
	public int getChangeId()
	{
		// Every acquireTextBuffer here is paired with a releaseTextBuffer.
		TextBuffer buf = _node.acquireTextBuffer();
		int changeId = buf.getChangeId();
		_node.releaseTextBuffer();
		return changeId;

	}
	
	public Reader getReader()
    {
        Reader ret;
        
        try
        {
            ret = _node.getReader();
        }
        catch(IOException ioe)
        {
            // The IOException is rethrown unchecked because getReader declares no checked
            // exceptions.
            throw new RuntimeException(ioe);
        }
        
        return(ret);
    }

	public String getSystemId()
	{
		return _node.getURL().toExternalForm();
	}

	public void contentUpdated(Reader in, String systemId)
	{
		try
		{
			TextBuffer buf = _node.acquireTextBuffer();
			
			// Acquire a write lock on the text buffer.
			buf.writeLock();
			
			// Removing from 0 to the end before inserting at 0 leaves exactly the reader's
			// content, not the old text with the new text prepended.
			try
			{
				// Remove the old content.
				buf.removeToEnd(0);
				
				// Insert the new content.
				buf.insert(0,in);
			}
			finally
			{
				// Release our ownership as a write lock.
				buf.writeUnlock();
			}
			
			_node.releaseTextBuffer();
		}
		catch(IOException ioe)
		{
			throw new RuntimeException(ioe);
		}
	}

	private final TextNode _node;
	
	static final boolean _assertionsDisabled = !((oracle.bali.xml.gui.jdev.util.JDevTextNodeTextSynchronizer.class).desiredAssertionStatus());
}
