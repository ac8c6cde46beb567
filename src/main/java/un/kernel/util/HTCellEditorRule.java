/*
 * A table cell editor for rule fields whose values are stored as encoded byte arrays. editCell
 * decodes a cell's bytes into text and shows it in a dialog. It keeps reopening the dialog until
 * the user cancels or enters text that parses without a syntax error, then stores the parsed
 * bytes. getTableCellView decodes the bytes into a single shared label. Instances are pooled by
 * maximum size and type through get, so cells with the same key share one editor. Type 1 uses the
 * criteria parser environment and every other type uses the tariff environment.
 */
package un.kernel.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import so.hte.client.HTCellEditor;
import so.hte.client.VD_HTE;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.swing.IconResourcer;
import so.swing.KOptionPane;

/**
 * 规则字段的表格单元格编辑器
 * 以文本方式编辑和显示规则
 *
 *
 */
public class HTCellEditorRule implements HTCellEditor {

    private RuleTextPane textPane;

    private JLabel        field;

    private int maxLength;

    /**
     * 构造函数
     * @param maxSize 最大长度信息
     * @param type 类型，1 表示条件规则
     */
    public HTCellEditorRule(int maxSize, int type){
        // The field initializer has already set the tariff environment before this body runs, so
        // only type 1 replaces it.
        if (type == 1)
            ape = new CriteriaParserEnvironment();
        textPane = new RuleTextPane(ape);
        new RuleFacetPopupMenuSupport(new VisualFacetRuleText(new Data(),textPane),textPane);
        
        textPane.setPreferredSize(new Dimension(500,400));
        
        
        field = new JLabel();
        this.maxLength = maxSize;
        this.type = type;
    }

    /**
     * 获取编辑面板
     * @return JPanel
     */
    public JPanel getJPanel() {
       
        // Each call replaces the textPane field with a new pane. editCell, and any later
        // getTableCellView, then decode and parse through the pane that is shown in this panel.
        textPane = new RuleTextPane(ape);
        new RuleFacetPopupMenuSupport(new VisualFacetRuleText(new Data(),textPane),textPane);
        JScrollPane sp = new JScrollPane(textPane);
        sp.setPreferredSize(new Dimension(500,400));
        
        GridBagLayout gridbag = new GridBagLayout();
        JPanel addPanel = new JPanel(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(10,10,10,10);
        c.anchor = GridBagConstraints.WEST;

        c.gridx = 1;
        c.gridy = 0;
        JLabel rule_def = new JLabel(lng("Rule Definition"));
        c.gridy = 1;

        // The label is given row 2 and the scroll pane row 3, both in column 1, so the rule title
        // sits directly above the editor.
        c.gridy = 2;
        gridbag.setConstraints(rule_def,c);

        // setConstraints stores a copy of the constraints, so changing gridy here does not move
        // the label that was already registered.
        c.gridy = 3;
        gridbag.setConstraints(sp,c);

        addPanel.add(rule_def);
        addPanel.add(sp);

        return addPanel;
    }

    public void editCell(VD_HTE vd,Data currentValue) {

       
        JPanel jp = getJPanel();
       
        // The content is cast to byte[] in the next step, so it is expected to be a byte array (or
        // null).
        Object content = currentValue.getContent();

        String rule = textPane.decodeRule((byte[]) content);

        textPane.setText(rule);
        // If the user presses OK and the text has a syntax error, an error is shown and the dialog
        // reopens with the typed text kept. OK with valid text stores the result and returns.
        // Cancel, or closing the dialog, leaves the loop without storing anything.
        while (true) {
            int result = KOptionPane.showOptionDialog(vd, jp,
                lng("Enter the text area"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                IconResourcer.getLngIcon("img/Icon_Question.gif"),
                new String[] {lng("Ok"), lng("Cancel")}, "Ok");

            if (result == JOptionPane.OK_OPTION) {
                byte[] to_store = textPane.parseText();
                if (textPane.isSyntaxError()) { // 如果语法错误，则进行下一轮操作
                    
                    KOptionPane.showMessageDialog(vd,
                        lng("Syntax Error"), lng("Parsing Error"),
                        JOptionPane.ERROR_MESSAGE);
                } else { //语法正确，则保存，然后退出

                    // An empty parse result is stored as null, so clearing the text clears the
                    // cell value.
                    if (to_store.length == 0)
                        to_store = null;
                    currentValue.tryToSetContent(to_store);
                    return;
                }
            } else break;
        }
        // Reached only after a cancel, so the pane is emptied without changing the cell.
        textPane.setText("");

    }

    /**
     * A null value gives an empty label. A value that is not a byte array returns the shared label
     * still holding the text of the last cell it rendered.
     */
    public JComponent getTableCellView(Object currentValue) {
        if (currentValue == null) {

            field.setText("");
            return field;
        } else if (currentValue instanceof byte[]) {
            String value = textPane.decodeRule((byte[]) currentValue);
            // When the decoded rule holds a quote, the cell shows the text from the first quote up
            // to the first semicolon after it (or to the end); for example, 'x "abc"; y' displays as '"abc"'.
            if (value != null && value.length() > 0 && value.indexOf("\"") != -1)
            {
                value = value.substring(value.indexOf("\"")).trim();
                if (value.indexOf(";") != -1)
                    value = value.substring(0,value.indexOf(";"));
            }
            field.setText(value);
            return field;
        } else
            return field;
    }

    /**
     * 获取HTCellEditorRule对象
     * @param max 最大长度信息
     * @param type 类型
     * @return HTCellEditorRule
     */
    public static synchronized HTCellEditorRule get(int max, int type) {
        // The key joins both arguments, for example max 200 and type 1 give "200/1". Equal
        // arguments always return the same pooled instance.
        String key = max + "/" + type;
        HTCellEditorRule inst = (HTCellEditorRule) instancePool.get(key);
        if (inst == null) {
            inst = new HTCellEditorRule(max,type);
            instancePool.put(key,inst);
        }
        return inst;
    }

    private static LimitedLinkedHashMap instancePool = new LimitedLinkedHashMap(
                                                         256);

    static class LimitedLinkedHashMap extends LinkedHashMap {
        private final int max;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > max;
        }

        LimitedLinkedHashMap(int max){
            this.max = max;
        }
    }

    private AbstractParserEnvironment ape = new TariffParserEnvironment();

    private int type;

    private static String lng(String property) {
        return IntlObj.createMessage("un.asygate", property);
    }

}
