/*
 * Opens a frame whose two-pane view edits one document model against a schema given on the command
 * line. The constructor builds the File and View menus and routes every item to actionPerformed,
 * which tells them apart by their source and turns any exception into an error dialog. open loads
 * a file through the model and reports how many elements were dropped, and save writes the model's
 * DOM with indenting and then marks the document unchanged. main checks the arguments and builds
 * the frame on the event thread, then opens the given document or starts a new one from the
 * schema.
 */
package com.fg.xmleditor.example;

import com.fg.ftreenodes.FTextAreaDialog;
import com.fg.xmleditor.FXDocumentModelImpl;
import com.fg.xmleditor.FXDoubleView;
import com.fg.xmleditor.NewDocumentDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

/**
 * A frame with an FXDoubleView on one model. Arguments: a schema file and, optionally, a document
 * file; without a document a new one is started from the schema.
 */
public class EditorExample extends JFrame implements ActionListener
{
  /**
   * Field initializers run in declaration order, so the model exists before the view that is built
   * on it.
   */
  FXDocumentModelImpl model = new FXDocumentModelImpl();
  FXDoubleView view = new FXDoubleView(model);
  URL schemaURL;
  /**
   * One chooser serves both Open and Save As, so both start in the working directory and share
   * whatever folder was last used.
   */
  JFileChooser chooser = new JFileChooser(new File("."));

  JMenuItem miNew = new JMenuItem("New...");
  JMenuItem miOpen = new JMenuItem("Open...");
  JMenuItem miSave = new JMenuItem("Save As...");
  JMenuItem miExit = new JMenuItem("Exit");
  /**
   * The two split items share a ButtonGroup below, so exactly one is selected; horizontal is the
   * starting choice.
   */
  JRadioButtonMenuItem miHorizontal = new JRadioButtonMenuItem("Horizontal split", true);
  JRadioButtonMenuItem miVertical = new JRadioButtonMenuItem("Vertical split");
  JCheckBoxMenuItem miSync = new JCheckBoxMenuItem("Synchronised selection");

  public EditorExample(URL schemaURL)
  {
    super("XML Editor");
    this.schemaURL = schemaURL;
    setDefaultCloseOperation(EXIT_ON_CLOSE);

    // The schema names this id in the xs:appinfo of the "notes" element
    view.addExternalDialog("notesDialog", new FTextAreaDialog());

    JMenu file = new JMenu("File");
    file.add(miNew);
    file.add(miOpen);
    file.add(miSave);
    file.addSeparator();
    file.add(miExit);
    JMenu viewMenu = new JMenu("View");
    ButtonGroup split = new ButtonGroup();
    split.add(miHorizontal);
    split.add(miVertical);
    viewMenu.add(miHorizontal);
    viewMenu.add(miVertical);
    viewMenu.addSeparator();
    viewMenu.add(miSync);
    // All seven items notify this frame, and actionPerformed matches the event source against
    // these same fields by identity.
    JMenuItem[] items = { miNew, miOpen, miSave, miExit, miHorizontal, miVertical, miSync };
    for (int i = 0; i < items.length; i++)
      items[i].addActionListener(this);

    JMenuBar bar = new JMenuBar();
    bar.add(file);
    bar.add(viewMenu);
    setJMenuBar(bar);
    getContentPane().add(view);
    setSize(800, 600);
  }

  public void actionPerformed(ActionEvent evt)
  {
    Object src = evt.getSource();
    try
    {
      if (src == miNew)
      {
        NewDocumentDialog dlg = new NewDocumentDialog(this, model);
        dlg.pack();
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        // A new document is created only when the dialog reports OK; cancelling leaves the current
        // document as it is.
        if (dlg.isStatusOK())
          model.newDocument(schemaURL, dlg.getRootNamespace(), dlg.getRootElementName());
      }
      else if (src == miOpen)
      {
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
          open(chooser.getSelectedFile());
      }
      else if (src == miSave)
      {
        // Any edit in progress is stopped before the document is taken, so that step has to come
        // first.
        view.stopEditing();
        // With no document loaded, the && stops before the save dialog, and nothing happens.
        if (model.getDocument() != null && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
          save(chooser.getSelectedFile());
      }
      else if (src == miExit)
        System.exit(0);
      else if (src == miHorizontal)
        view.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      else if (src == miVertical)
        view.setOrientation(JSplitPane.VERTICAL_SPLIT);
      else if (src == miSync)
        view.setSyncSelectNodes(miSync.isSelected());
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  void open(File file) throws Exception
  {
    List lost = model.openDocument(schemaURL, file.toURI().toURL());
    // A null list is counted as zero lost elements, so the message is always shown after a
    // successful open.
    int n = (lost == null) ? 0 : lost.size();
    view.showInfoMessage(file.getName() + ": " + n + " element(s) not matched by the schema were lost");
  }

  void save(File file) throws Exception
  {
    Document doc = model.getDocument();
    OutputFormat format = new OutputFormat(doc);
    format.setIndenting(true);
    // The stream is closed in finally even when serializing fails; an exception then skips the
    // line that clears the changed flag, so a failed save leaves the document marked as changed.
    FileOutputStream out = new FileOutputStream(file);
    try
    {
      new XMLSerializer(out, format).serialize(doc);
    }
    finally
    {
      out.close();
    }
    model.setDocumentChanged(false);
  }

  public static void main(final String[] args) throws Exception
  {
    // With no arguments, the usage line is printed and the program exits with status 1 before any
    // window is made.
    if (args.length < 1)
    {
      System.err.println("Usage: EditorExample schema.xsd [document.xml]");
      System.exit(1);
    }
    // The schema path becomes a file URL once, and it is final so the Runnable below can capture
    // it.
    final URL schema = new File(args[0]).toURI().toURL();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        EditorExample frame = new EditorExample(schema);
        frame.setVisible(true);
        try
        {
          // With a second argument that file is opened; with only the schema, a new document is
          // started from it.
          if (args.length > 1)
            frame.open(new File(args[1]));
          else
            frame.model.newDocument(schema);
        }
        catch (Exception ex)
        {
          // A failed load leaves the frame open and shows the error, the same way the menu actions
          // do.
          JOptionPane.showMessageDialog(frame, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
  }
}
