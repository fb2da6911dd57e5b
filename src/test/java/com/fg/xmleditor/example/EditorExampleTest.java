/*
 * Opens example/books.xml against books.xsd, saves it to a temporary file, then reopens that file
 * and checks it is valid and saves to identical UTF-8 text; saving also clears the changed flag.
 */
package com.fg.xmleditor.example;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

public class EditorExampleTest
{
  @Test
  public void savedDocumentOpensAgainUnchanged() throws Exception
  {
    EditorExample ex = new EditorExample(new File("example/books.xsd").toURI().toURL());
    ex.open(new File("example/books.xml"));
    ex.model.setDocumentChanged(true);
    File first = save(ex);
    assertFalse(ex.model.isDocumentChanged());

    ex.open(first);
    assertTrue(ex.model.isDocumentValid());
    assertEquals(read(first), read(save(ex)));
    ex.dispose();
  }

  static File save(EditorExample ex) throws Exception
  {
    File out = File.createTempFile("books", ".xml");
    out.deleteOnExit();
    ex.save(out);
    return out;
  }

  static String read(File f) throws Exception
  {
    // The buffer is sized from the file length and filled in a single read call.
    byte[] b = new byte[(int) f.length()];
    FileInputStream in = new FileInputStream(f);
    in.read(b);
    in.close();
    return new String(b, "UTF-8");
  }
}
