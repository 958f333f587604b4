/*
 * Declares a paired setter and getter for an owning View.
 */
package oracle.bali.xml.gui.jdev;

import oracle.ide.view.View;

public interface JDevViewHostedGui 
{
    public void setOwningJDevView(View jdevView);
    public View getOwningJDevView();
}
