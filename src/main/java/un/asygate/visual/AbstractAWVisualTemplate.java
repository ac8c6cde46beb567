/*
 * A page base class that paints a background image chosen by a subclass and can lay a stamp image
 * over it. initFacets applies the background once the page has a document, and refresh applies it
 * again and repaints. Each time the stamp is enabled, setbackground removes the stamp panel it
 * added last time (tracked in contentPane) and then adds a new one, so repeated refreshes do not
 * stack stamps.
 */
package un.asygate.visual;

import java.awt.Component;
import java.awt.Rectangle;

import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.KDocument;
import so.swing.IconResourcer;
import so.swing.KPanel;

/**
 * 抽象的模板类
 * 该类主要是美化程序的界面
 * 给程序背景添加背景图片或者印章等背景元素
 * 
 */
public abstract class AbstractAWVisualTemplate extends ElfVisualPage {

    String[] backgroundFile = null;

    String   stampFile      = null;

    Rectangle stampRec      = null;

    /**
     * The stamp panel added by the last stamped call of setbackground; it stays null until the
     * first stamp is added.
     */
    KPanel    contentPane   = null;

    boolean  withStamp      = false;

    public AbstractAWVisualTemplate(String[] backgroundFile, boolean withStamp, String stampFile, Rectangle stampRec) {
        this.backgroundFile = backgroundFile;
        this.stampFile      = stampFile;
        this.stampRec       = stampRec;
        this.withStamp      = withStamp;
    }

    /**
     * 获取背景索引位置
     * @return int
     */
    public abstract int getBackgroundIndex();

    public void initFacets() {
        super.initFacets();
        // The background is applied only when the page already has a document, so a page without
        // one keeps its default look.
        KDocument doc = (KDocument) getDocument();
        if (doc != null) {
            setbackground();
        }
    }

    public String[] getBackgroundFile() {
        return backgroundFile;
    }

    public void setBackgroundFile(String[] background) {
        this.backgroundFile = background;
    }

    public String getStampFile() {
        return stampFile;
    }

    public void setStampFile(String stampFile) {
        this.stampFile = stampFile;
    }

    public Rectangle getStampRec() {
        return stampRec;
    }

    public void setStampRec(Rectangle stampRec) {
        this.stampRec = stampRec;
    }

    public boolean isWithStamp() {
        return withStamp;
    }

    public void setWithStamp(boolean withStamp) {
        this.withStamp = withStamp;
    }

    /**
     * 设置背景
     */
    public void setbackground() {
        // The subclass picks the image; a negative index or a null array skips both the background
        // and the stamp. Any other index must be a valid position in backgroundFile.
        int index = getBackgroundIndex();
        if (index < 0 || backgroundFile == null)
            return;
            setBackgroundImage(IconResourcer.getLngIcon(backgroundFile[index]),false);
            if (withStamp) {
                // Walks from the last component down so a removal never shifts a component that
                // has not been checked yet; on the first call contentPane is null, so nothing is
                // removed.
                for (int i = getComponentCount() - 1;i >= 0; i--) {
                    Component c = getComponent(i);
                    if (c == contentPane) remove(c);
                }
                addStampPanel(stampFile,stampRec);
            }
        
    }


    private void addStampPanel(String stampFile, Rectangle bounds) {
        KPanel contentPane = new KPanel();
        // A null layout lets the panel be placed only by the given bounds. Making it non-opaque
        // keeps the page background visible around the stamp image.
        contentPane.setLayout(null);
        contentPane.setBackgroundImage(IconResourcer.getIcon(stampFile), false);
        contentPane.setOpaque(false);
        contentPane.setBounds(bounds);
        this.add(contentPane);
        // Remembered so the next stamped call can find and remove this panel before adding a new
        // one.
        this.contentPane = contentPane;
    }

    public void refresh(){
        setbackground();
        repaint();
    }

}
