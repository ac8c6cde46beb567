/*
 * Checks when AbstractAWVisualTemplate shows its background and stamp. With a document, a
 * background array and index 0 there is a background image and exactly one stamp KPanel at the
 * given bounds, even after two refreshes. Without a document, with index -1 or with a null array
 * there is neither.
 */
package un.asygate.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;

import org.junit.Test;

import so.kernel.client.ClientDocument;
import so.swing.KPanel;

public class AbstractAWVisualTemplateTest {

	static class Page extends AbstractAWVisualTemplate {
		final int index;

		Page(String[] backgroundFile, int index) {
			super(backgroundFile, true, "img/Icon_Question.gif", new Rectangle(10, 10, 32, 32));
			this.index = index;
		}

		/**
		 * Lets each case choose the background index, including -1.
		 */
		public int getBackgroundIndex() {
			return index;
		}
	}

	@Test
	public void backgroundAndOneStampOnlyWithADocumentAndAnIndex() {
		Page page = new Page(new String[] { "img/Background.jpg" }, 0);
		page.setDocument(new ClientDocument());
		// Refreshing twice checks that the stamp is not added a second time.
		page.refresh();
		page.refresh();
		assertNotNull(page.getBackgroundImage());
		assertEquals(1, page.getComponentCount());
		KPanel stamp = (KPanel) page.getComponent(0);
		assertNotNull(stamp.getBackgroundImage());
		assertEquals(new Rectangle(10, 10, 32, 32), stamp.getBounds());

		Page noDocument = new Page(new String[] { "img/Background.jpg" }, 0);
		noDocument.initFacets();
		Page negative = new Page(new String[] { "img/Background.jpg" }, -1);
		negative.setDocument(new ClientDocument());
		Page noArray = new Page(null, 0);
		noArray.setDocument(new ClientDocument());
		for (Page untouched : new Page[] { noDocument, negative, noArray }) {
			assertNull(untouched.getBackgroundImage());
			assertEquals(0, untouched.getComponentCount());
		}
	}
}
