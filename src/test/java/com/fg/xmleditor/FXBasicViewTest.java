/*
 * Drives FXView over the books schema and document, on the event thread, through buttons,
 * dispatched mouse and key events and direct view calls. A CountingModel counts how often value
 * writes and toggle changes reach the model, so tests can check that an edit is written once or
 * not at all. Helpers find nodes by label, compute a node's row position from the expanded tree,
 * read the array buttons as one string, and answer modal dialogs from a Swing Timer. Each test
 * starts from the freshly loaded document, which holds two books and is valid, in a new visible
 * frame.
 */
package com.fg.xmleditor;

import static org.junit.Assert.*;

import com.fg.ftreenodes.FToggleControl;
import com.fg.ftreenodes.FToggleNode;
import com.fg.ftree.FTree;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class FXBasicViewTest
{
  /**
   * Counts the calls that reach the model before passing them on unchanged.
   */
  static class CountingModel extends FXDocumentModelImpl
  {
    int setValues, toggles;
    public void setNodeValue(FToggleNode node, Object value) { setValues++; super.setNodeValue(node, value); }
    public void toggleSelectionChanged(FToggleNode node) { toggles++; super.toggleSelectionChanged(node); }
  }

  /** Swing is driven on the event thread, as in the program (set-up and tear-down included). */
  @Rule
  public TestRule onEventThread = new TestRule()
  {
    // A failure inside the runnable is kept in the array and rethrown here as itself; otherwise
    // invokeAndWait would wrap it in InvocationTargetException.
    public Statement apply(final Statement test, Description d)
    {
      return new Statement()
      {
        public void evaluate() throws Throwable
        {
          final Throwable[] failure = new Throwable[1];
          SwingUtilities.invokeAndWait(new Runnable()
          {
            public void run()
            {
              try { test.evaluate(); } catch (Throwable t) { failure[0] = t; }
            }
          });
          if (failure[0] != null) throw failure[0];
        }
      };
    }
  };

  CountingModel model;
  FXView view;
  /**
   * Every test gets its own frame, which close disposes of.
   */
  JFrame frame = new JFrame();
  FToggleNode books;

  @Before
  public void load() throws Exception
  {
    model = new CountingModel();
    view = new FXView(model, FXView.NORTH);
    // books.xml is read with the JDK parser; the model takes the DOM
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    model.openDocument(new File("example/books.xsd").toURI().toURL(),
        f.newDocumentBuilder().parse(new File("example/books.xml")));
    // Every test relies on this: the document starts valid with exactly two book instances.
    assertTrue(model.isDocumentValid());
    books = find((FToggleNode) model.getRoot(), "book");
    assertEquals(2, books.getRealChildCount());
    frame.getContentPane().add(view);
    frame.setSize(700, 900);
    frame.setVisible(true);
  }

  @After
  public void close() { frame.dispose(); }

  /** First node with the label, depth-first over the real children. */
  static FToggleNode find(FToggleNode node, String label)
  {
    // Depth-first and pre-order over real children, so the first match in document order wins;
    // null when no node has the label.
    if (label.equals(node.getLabelText())) return node;
    for (int i = 0; i < node.getRealChildCount(); i++)
    {
      FToggleNode found = find((FToggleNode) node.getRealChildAt(i), label);
      if (found != null) return found;
    }
    return null;
  }

  FTree tree() { return view.getTree(); }

  FToggleControl editor()
  {
    // The tree holds a toggle control as a child only while a cell is being edited; null means no
    // edit is open.
    Component[] c = tree().getComponents();
    for (int i = 0; i < c.length; i++)
      if (c[i] instanceof FToggleControl) return (FToggleControl) c[i];
    return null;
  }

  /** Middle of the node's row: rows are 24 high in the editor view, depth-first over expanded nodes. */
  int rowY(Object node)
  {
    // The node is made visible first so its ancestors are expanded and the count matches the rows
    // shown; validate then lays them out.
    tree().makeVisible(((FToggleNode) node).getPath());
    frame.validate();
    int[] count = { 0 };
    // A node with three rows before it gives 24 * 3 + 12 = 84, the middle of its row.
    return 24 * rowsBefore(model.getRoot(), node, count) + 12;
  }

  /**
   * count is shared across the recursion and counts each row passed; children are visited only
   * while at is expanded, and -1 means the node is not among the rows shown.
   */
  int rowsBefore(Object at, Object node, int[] count)
  {
    if (at == node) return count[0];
    count[0]++;
    for (int i = 0; tree().isNodeExpanded(at) && i < model.getChildCount(at); i++)
    {
      int found = rowsBefore(model.getChild(at, i), node, count);
      if (found >= 0) return found;
    }
    return -1;
  }

  void click(int x, int y)
  {
    // The press carries the button-1 mask and the release carries none.
    tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /** Clicks along the node's row from the right until its check box flips. */
  void clickToggle(FToggleNode node)
  {
    boolean was = node.isToggleSelected();
    int y = rowY(node);
    // Clicks every 2 pixels leftward from just inside the right edge and stops once the toggle
    // flips, so it is never flipped back; if x reaches 0 first, the assertion fails.
    for (int x = tree().getWidth() - 2; x > 0 && node.isToggleSelected() == was; x -= 2)
      click(x, y);
    assertTrue(node.isToggleSelected() != was);
  }

  static void release(JTextField field, int key)
  {
    // Only a release with no character is sent; the tests set the field text directly and use this
    // event to trigger the view's reaction.
    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
  }

  FToggleNode book(int i) { return (FToggleNode) books.getRealChildAt(i); }

  void select(FToggleNode node) { tree().setSelectedPath(node.getPath()); }

  /** Insert, remove, up, down as the toolbar shows them. */
  String buttons()
  {
    // "truetruefalsetrue", for instance, means insert and remove enabled, up disabled, down
    // enabled.
    return "" + view.btnInsAfter.isEnabled() + view.btnRemove.isEnabled()
        + view.btnMoveUp.isEnabled() + view.btnMoveDown.isEnabled();
  }

  @Test
  public void arrayButtonsFollowTheSelectedInstanceAndChangeTheModel()
  {
    FToggleNode first = book(0), second = book(1);
    select(first);
    // The first of two instances can be removed or moved down but not up.
    assertEquals("truetruefalsetrue", buttons());
    select(find(first, "title"));
    // title is not an array instance, so every array button is off.
    assertEquals("falsefalsefalsefalse", buttons());
    select(first);

    // A new instance after the first one is selected; at maxOccurs 3 nothing more can be inserted
    view.btnInsAfter.doClick();
    assertEquals(3, books.getRealChildCount());
    FToggleNode added = (FToggleNode) tree().getSelectedNode();
    assertSame(added, book(1));
    // At three instances insert is off, and the middle instance can move both ways.
    assertEquals("falsetruetruetrue", buttons());

    // A move tells the model: the document has changed
    model.setDocumentChanged(false);
    // added moves from index 1 to the last index 2, so down goes off.
    view.btnMoveDown.doClick();
    assertTrue(model.isDocumentChanged());
    assertSame(added, book(2));
    assertSame(added, tree().getSelectedNode());
    assertEquals("falsetruetruefalse", buttons());

    // Two moves up bring added from index 2 to index 0, so up goes off.
    view.btnMoveUp.doClick();
    view.btnMoveUp.doClick();
    assertSame(added, book(0));
    assertEquals("falsetruefalsetrue", buttons());

    // The neighbour that takes its place gets the selection; the last instance cannot go
    view.btnRemove.doClick();
    assertEquals(2, books.getRealChildCount());
    assertSame(first, book(0));
    assertSame(second, book(1));
    assertSame(first, tree().getSelectedNode());

    // This leaves one book: remove turns off and only insert stays on. The direct removeNode call
    // shows the view itself refuses, not just the button.
    view.btnRemove.doClick();
    assertEquals("truefalsefalsefalse", buttons());
    view.removeNode();
    assertEquals(1, books.getRealChildCount());
  }

  @Test
  public void reducedViewAllowsNoArrayAction()
  {
    select(book(1));
    // book(1) is the last of two, so only move down is off.
    assertEquals("truetruetruefalse", buttons());
    view.setReducedView(true);
    assertEquals("falsefalsefalsefalse", buttons());
    // Called directly in reduced view, insertNodeBefore changes nothing: there are still two
    // instances.
    view.insertNodeBefore();
    assertEquals(2, books.getRealChildCount());
    view.setReducedView(false);
    assertEquals("truetruetruefalse", buttons());
  }

  @Test
  public void findInvalidNodeSelectsTheFirstAndShowsItsMessage()
  {
    FToggleNode year1 = find(book(0), "year"), year2 = find(book(1), "year");
    // Both values are invalid; year1 belongs to the first book and so comes first in the tree,
    // whatever the order they were set in.
    model.setNodeValue(year2, "19x9");
    model.setNodeValue(year1, "later");
    assertFalse(view.isDocValid());
    assertTrue(view.btnInvalid.isEnabled());

    view.btnInvalid.doClick();
    assertSame(year1, tree().getSelectedNode());
    // getValidityMessage works out the message for a value without writing it, so it can be
    // compared with what the view shows.
    String msg = model.getValidityMessage(year1, "later");
    assertNotNull(msg);
    assertEquals(msg, view.errorArea.getText());
    assertEquals(model.getNodeMessage(year1), view.infoArea.getText());

    // With year1 corrected, the next invalid node found is year2.
    model.setNodeValue(year1, "1994");
    view.showInvalidNode();
    assertSame(year2, tree().getSelectedNode());
  }

  @Test
  public void finishedEditReachesTheModelOnce()
  {
    FToggleNode year = find(book(1), "year");
    // A click right of the value field selects the row and starts editing it
    click(tree().getWidth() - 2, rowY(year));
    assertSame(year, tree().getEditingNode());
    JTextField field = (JTextField) editor().getExtraControl();

    // Typing shows the typed value's validity at once, without touching the model
    field.setText("20o1");
    release(field, KeyEvent.VK_O);
    assertEquals(model.getValidityMessage(year, "20o1"), view.errorArea.getText());
    assertFalse(view.errorArea.getText().length() == 0);
    assertEquals(0, model.setValues);

    field.setText("2002");
    // Enter ends the edit and writes once; "2002" is valid, so the error area is emptied.
    release(field, KeyEvent.VK_ENTER);
    assertNull(tree().getEditingNode());
    assertEquals(1, model.setValues);
    assertEquals("2002", year.getValue());
    assertEquals("", view.errorArea.getText());

    // An unchanged value is not written again
    click(tree().getWidth() - 2, rowY(year));
    release((JTextField) editor().getExtraControl(), KeyEvent.VK_ENTER);
    assertEquals(1, model.setValues);
  }

  @Test
  public void expandingPopulatesAndToggleClickMovesDocumentValidity()
  {
    FToggleNode price = find(book(1), "price");
    // price starts unselected with no children; expanding it builds them, so currency can be
    // found.
    assertFalse(price.isToggleSelected());
    assertEquals(0, price.getRealChildCount());
    tree().setNodeExpanded(price, true);
    assertNotNull(find(price, "currency"));

    // Each toggle click goes through toggleSelectionChanged once, so toggles counts 1 and then 2.
    clickToggle(price);
    assertTrue(price.isToggleSelected());
    assertEquals(1, model.toggles);
    // An empty decimal is invalid
    assertFalse(view.isDocValid());
    assertTrue(view.btnInvalid.isEnabled());

    // Turning price off again removes the empty invalid value, so the document is valid once more.
    clickToggle(price);
    assertFalse(price.isToggleSelected());
    assertEquals(2, model.toggles);
    assertTrue(view.isDocValid());
  }

  @Test
  public void doubleViewMirrorsTheSelectionOnlyWhenSynchronised()
  {
    // The double view shares the model, so both trees show the same nodes and each has its own
    // selection.
    FXDoubleView dv = new FXDoubleView(model);
    FTree left = dv.getLeftView().getTree(), right = dv.getRightView().getTree();
    FToggleNode title = find(book(1), "title");
    right.setSelectedPath(title.getPath());
    // Without synchronisation a selection on the right does not reach the left.
    assertNull(left.getSelectedNode());

    dv.setSyncSelectNodes(true);
    right.setSelectedPath(book(0).getPath());
    assertSame(book(0), left.getSelectedNode());
    left.setSelectedPath(title.getPath());
    assertSame(title, right.getSelectedNode());
    // Mirroring title onto the right tree expands book(1) there so the node is shown.
    assertTrue(right.isNodeExpanded(book(1)));
  }

  /** Hands the next modal dialog to the answer, on the event thread, once it shows. */
  static void answerDialog(final Answer answer)
  {
    // The button click does not return while the dialog is open, so the answer comes from a timer
    // that checks every 50 ms for a showing dialog; its actions run on the event thread while the
    // dialog is open.
    final Timer t = new Timer(50, null);
    t.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++)
          if (w[i] instanceof JDialog && w[i].isShowing())
          {
            // The timer stops before answering, so only the first showing dialog gets the answer.
            t.stop();
            answer.answer((JDialog) w[i]);
          }
      }
    });
    t.start();
  }

  /**
   * One step done to an open dialog: filling it in and confirming it.
   */
  interface Answer { void answer(JDialog dlg); }

  static Answer typing(final String text)
  {
    return new Answer()
    {
      public void answer(JDialog dlg)
      {
        // The option pane is found from the deepest component at (10, 10) in the dialog; setting
        // the input and then OK as its value closes it as if OK had been pressed.
        JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(
            JOptionPane.class, SwingUtilities.getDeepestComponentAt(dlg.getContentPane(), 10, 10));
        pane.setInputValue(text);
        pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
      }
    };
  }

  @Test
  public void findNodeSelectsTheNextMatchAndSaysWhenThereIsNone()
  {
    select((FToggleNode) model.getRoot());
    answerDialog(typing("Design"));
    view.btnFindNode.doClick();
    // Searching from the root, the first node matching "Design" is the title in book 0.
    assertSame(find(book(0), "title"), tree().getSelectedNode());

    answerDialog(typing("Design"));
    // A second search for the same text from that title finds no further match: the selection
    // stays put and the info area says it was not found.
    view.showSearchDialog();
    assertSame(find(book(0), "title"), tree().getSelectedNode());
    assertTrue(view.infoArea.getText().indexOf("not found") >= 0);
  }

  @Test
  public void namespaceQualifierEditedInTheDialogReachesTheDocument()
  {
    answerDialog(new Answer()
    {
      public void answer(JDialog dlg)
      {
        NSQualifiersDialog ns = (NSQualifiersDialog) dlg;
        // Row 0, column 1 of the table gets "bk", and OK applies it, so the document element is
        // renamed with that prefix.
        ns.nsTable.setValueAt("bk", 0, 1);
        ns.btnOK.doClick();
      }
    });
    view.btnNS.doClick();
    assertEquals("bk:library", model.getDocument().getDocumentElement().getNodeName());
  }
}
