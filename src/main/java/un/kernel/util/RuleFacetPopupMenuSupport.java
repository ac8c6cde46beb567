/*
 * Adds Functions, Variables and Keywords entries, bound to Ctrl+1, Ctrl+2 and Ctrl+3, to a rule
 * text pane's facet popup menu. Each entry asks the pane's RuleSyntaxDocument to show the matching
 * popup at the pane's location. initPopupMenu first lets the superclass build its menu, then reads
 * that menu by reflection and appends a separator and the three entries. The constructor casts the
 * text component to RuleTextPane, so only such panes can be passed. uninstall also removes the
 * pane's key bindings after the superclass cleanup.
 */
package un.kernel.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import so.i18n.IntlObj;
import so.kernel.core.client.facets.AbstractVisualFacet;
import so.kernel.core.client.facets.FacetPopupMenuSupport;
import so.swing.KPopupMenu;

/**
 * 用于规则类的操作支持
 *
 *
 */
public class RuleFacetPopupMenuSupport extends FacetPopupMenuSupport {

    private JMenuItem jMenuItemFunctions;

    private JMenuItem jMenuItemVariables;

    private JMenuItem jMenuItemKeywords;

    private RuleTextPane textComp;

    /**
     * The superclass menu, obtained by reflection; it stays null until initPopupMenu succeeds.
     */
    KPopupMenu myPopupMenu;

    public RuleFacetPopupMenuSupport(AbstractVisualFacet facet,JTextComponent textComponent) {
       super(facet,textComponent);
       textComp = (RuleTextPane) textComponent;
    }
    
    
    /**
     * The superclass builds its popup first, so the reflected field already holds the menu when it
     * is read.
     */
    public void initPopupMenu() {
        super.initPopupMenu();
        
        try{
             // the popup menu of the super class is private, so it is read by reflection
             Class clazz = Class.forName("so.kernel.core.client.facets.FacetPopupMenuSupport");
             // The lookup depends on the superclass field being named popupMenu. If the class, the
             // field or access to it cannot be found, the exception is printed to standard output,
             // and the menu keeps only the superclass items.
             Field myField = clazz.getDeclaredField("popupMenu");
             myField.setAccessible(true);
             // The field is read from this object, because the menu is the one this instance
             // inherited.
             myPopupMenu = (KPopupMenu) myField.get(this);
             myPopupMenu.addSeparator();

             jMenuItemFunctions            = new JMenuItem(lng("Functions"));
             jMenuItemFunctions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
             myPopupMenu.add(jMenuItemFunctions);
             jMenuItemFunctions.addActionListener(new ActionListener(){
                 public void actionPerformed(ActionEvent event){
                     showFunctions();
                 }    
             });
             
             jMenuItemVariables            = new JMenuItem(lng("Variables"));
             jMenuItemVariables.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
             myPopupMenu.add(jMenuItemVariables);
             jMenuItemVariables.addActionListener(new ActionListener(){
                 public void actionPerformed(ActionEvent event){
                     showVariables();
                 }    
             });
             
             jMenuItemKeywords            = new JMenuItem(lng("Keywords"));
             jMenuItemKeywords.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK));
             myPopupMenu.add(jMenuItemKeywords);
             jMenuItemKeywords.addActionListener(new ActionListener(){
                 public void actionPerformed(ActionEvent event){
                     showKeywords();
                 }    
             });
         }catch(NoSuchFieldException e){
             System.out.println(e);
         }catch(ClassNotFoundException e){
             System.out.println(e);
         }catch(IllegalAccessException e){
             System.out.println(e);
         }
    }

    public void showFunctions(){
        // The pane's styled document must be a RuleSyntaxDocument for the cast to work.
        // getLocation gives the pane's position within its parent, and the popup is placed there.
        RuleSyntaxDocument doc = (RuleSyntaxDocument)textComp.getStyledDocument();
        doc.showFunctionPopup(textComp.getLocation());
    }

    public void showVariables(){
        RuleSyntaxDocument doc = (RuleSyntaxDocument)textComp.getStyledDocument();
        doc.showVariablePopup(textComp.getLocation());
    }

    public void showKeywords(){
        RuleSyntaxDocument doc = (RuleSyntaxDocument)textComp.getStyledDocument();
        doc.showKeywordPopup(textComp.getLocation());
    }
    
    public void uninstall(){
        super.uninstall();
        textComp.removeKeyBindings();
    }


    protected String lng(String property) {
        return IntlObj.createMessage("un.asygate",property);
    }

}
