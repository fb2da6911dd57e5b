/*
 * Exercises FXDocumentModelImpl against the order.xsd schema beside this class. The tests build
 * template trees for a root element, open documents from a DOM or a reader, edit values, toggles
 * and array instances, and check validity and the DOM the model writes back. Each test gets a
 * fresh model, and tests that call listen collect each validity event's status in statuses. The
 * node helper finds nodes by label path, toggle reports a selection change to the model, and
 * content turns an element tree into a string that can be compared.
 */
package com.fg.xmleditor;

import static org.junit.Assert.*;

import com.fg.ftreenodes.FCheckBox;
import com.fg.ftreenodes.FChoiceNode;
import com.fg.ftreenodes.FTextAreaDialog;
import com.fg.ftreenodes.FTextFieldNode;
import com.fg.ftreenodes.FTextLabelNode;
import com.fg.ftreenodes.FToggleNode;
import com.fg.ftreenodes.FToggleSwitchNode;

import java.awt.Color;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.apache.xerces.parsers.DOMParser;
import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class FXDocumentModelImplTest {
	/**
	 * Resolved relative to this class's package, so order.xsd and order.xml must sit beside it on
	 * the test classpath.
	 */
	static final URL XSD = FXDocumentModelImplTest.class.getResource("order.xsd");

	FXDocumentModelImpl model    = new FXDocumentModelImpl();
	/**
	 * Raw list of Boolean statuses from docValidityStatusChanged in arrival order; tests compare
	 * whole lists, so only events after listen registers are recorded.
	 */
	List                statuses = new ArrayList();  // validity events

	// The node at a path of labels from the root, through real children (switch branches included)
	FToggleNode node(String path) {
		// Each path segment picks the first real child whose label text equals it, and a missing
		// segment fails with the whole path as the message. For example node("item/item/qty") goes
		// from the root to the array node item, then its first instance item, then qty.
		FToggleNode n = (FToggleNode )model.getRoot();
		String[] labels = path.split("/");
		for(int l = 0; l < labels.length; l++) {
			FToggleNode found = null;
			for(int i = 0; i < n.getRealChildCount() && found == null; i++)
				if( ((FToggleNode )n.getRealChildAt(i)).getLabelText().equals(labels[l]) ) found = (FToggleNode )n.getRealChildAt(i);
			assertNotNull(path, found);
			n = found;
		}
		return n;
	}

	void listen() {
		model.addModelStatusListener(new FXModelStatusListener() {
			public void newDocumentLoaded(FXStatusEvent evt) {}
			public void docValidityStatusChanged(FXStatusEvent evt) { statuses.add(Boolean.valueOf(evt.getStatus())); }
		});
	}

	void toggle(FToggleNode node, boolean on) {
		// setToggleSelected returns the node it deselected, or null; that node is reported to the
		// model before the newly selected one, and then the tree is told its data changed.
		FToggleNode off = (FToggleNode )node.setToggleSelected(on);
		if( off != null ) model.toggleSelectionChanged(off);
		model.toggleSelectionChanged(node);
		model.fireTreeModelDataChanged(true);
	}

	@Test
	public void templateHoldsRequiredPartsAndValueNodesOfTheirTypes() throws Exception {
		model.newDocument(XSD, "order");
		assertTrue(model.isDocumentValid());
		FToggleNode id = node("id"), code = node("code"), date = node("date");
		assertTrue(id instanceof FTextFieldNode);
		assertEquals("1", id.getValue());
		// A required element is selected and cannot be toggled off; the optional code starts
		// unselected but toggleable; date is an attribute node left unselected.
		assertTrue(id.isToggleSelected() && !id.isToggleEnabled());
		assertTrue(!code.isToggleSelected() && code.isToggleEnabled());
		assertTrue(!date.isToggleSelected() && ((XSRef )date.getAssociate()).isAttribute());
		assertTrue(node("status") instanceof FChoiceNode);
		assertEquals(Arrays.asList(new String[] { "new", "paid" }), node("status").getParameters().getList());
		assertEquals("new", node("status").getValue());
		assertEquals(FCheckBox.class, node("urgent").getExtraClassOrId());
		assertEquals(Arrays.asList(new String[] { "true", "false" }), node("urgent").getParameters().getList());
		assertTrue(node("version") instanceof FTextLabelNode);
		assertEquals("2", node("version").getValue());
		assertEquals(FTextAreaDialog.class, node("note").getExtraClassOrId());

		// The array node's real children are its instances: minOccurs 2 makes the template start
		// with two, each with a default qty of 1.
		FToggleNode items = node("item");
		XSRef       ref   = (XSRef )items.getAssociate();
		assertTrue(ref.isArray());
		assertEquals(2, ref.getMinOccurs());
		assertEquals(3, ref.getMaxOccurs());
		assertEquals(2, items.getRealChildCount());
		assertEquals("1", node("item/item/qty").getValue());
		assertTrue(node("item/item/sku").isToggleSelected());

		FToggleSwitchNode choice = (FToggleSwitchNode )node("choice");
		assertTrue(node("choice/cash").isToggleRadio() && node("choice/card").isToggleRadio());
		assertSame(node("choice/cash"), choice.getSubstituteNode());
		// the abstract head offers its members only
		FToggleNode party = node("party");
		assertTrue(party instanceof FToggleSwitchNode);
		assertEquals(2, party.getRealChildCount());
		assertEquals(Ord._SUBSTITUTION, ((XSRef )party.getAssociate()).getOrd());
		node("party/person");
		// a required attribute without a value is written, empty
		model.setNodeValue(node("item/item/sku"), null);
		Element item = (Element )model.getDocument().getElementsByTagNameNS("urn:order", "item").item(0);
		assertEquals("", item.getAttributeNode("sku").getValue());
	}

	@Test
	public void recursiveSchemaIsBuiltLazilyAndLoadsDeepDocuments() throws Exception {
		// The tree schema recurses through its choice, so the nested tree branch has no children
		// until it is selected.
		model.newDocument(XSD, "tree");
		// the required choice starts with its branch that does not recurse
		assertTrue(node("choice/leaf").isToggleSelected());
		FToggleNode inner = node("choice/tree");
		assertEquals(0, inner.getRealChildCount());
		toggle(inner, true);
		assertTrue(node("choice/tree/choice/leaf").isToggleSelected());
		assertEquals(0, node("choice/tree/choice/tree").getRealChildCount());
		// a substitution group's head is its first branch
		model.newDocument(XSD, "info");
		assertSame(node("vehicle/vehicle"), ((FToggleSwitchNode )node("vehicle")).getSubstituteNode());

		// Three nested tree elements load fully although the template held only one level; an
		// empty lost list means nothing was dropped, and the top-level leaf ends up deselected.
		String xml = "<tree xmlns='urn:order'><tree><tree><leaf>x</leaf></tree></tree></tree>";
		assertEquals(0, model.openDocument(XSD, new InputSource(new StringReader(xml))).size());
		assertEquals("x", node("choice/tree/choice/tree/choice/leaf").getValue());
		assertFalse(node("choice/leaf").isToggleSelected());
	}

	@Test
	public void openedDocumentComesBackEqualWithoutTheLostNodes() throws Exception {
		// order.xml is parsed separately so the original DOM can be compared with what the model
		// writes.
		DOMParser parser = new DOMParser();
		parser.parse(FXDocumentModelImplTest.class.getResource("order.xml").toString());
		Document doc  = parser.getDocument();
		// openDocument returns the nodes it could not place in the schema; here there are two,
		// both in urn:other, and they are removed from the original before comparing.
		List     lost = model.openDocument(XSD, doc);
		assertTrue(model.isDocumentValid());
		assertEquals(2, lost.size());
		for(int i = 0; i < lost.size(); i++) {
			Node n = (Node )lost.get(i);
			assertEquals("urn:other", n.getNamespaceURI());
			// Attributes are detached from their owner element and other nodes from their parent.
			if( n instanceof Attr ) ((Attr )n).getOwnerElement().removeAttributeNode((Attr )n);
			else                    n.getParentNode().removeChild(n);
		}
		// content leaves out prefixes and xmlns attributes and trims text, so the comparison
		// covers names, namespaces, attributes, texts and child order.
		assertEquals(content(doc.getDocumentElement()), content(model.getDocument().getDocumentElement()));
		assertTrue(node("date").isToggleSelected() && !node("code").isToggleSelected());
		assertSame(node("choice/card"), ((FToggleSwitchNode )node("choice")).getSubstituteNode());

		// the elements of an all group load in any order, and are written in the schema's
		String xml = "<info xmlns='urn:order'><mail>a@b.c</mail><bike>B</bike><opt><q>Q</q><p>P</p></opt><phone>123</phone></info>";
		assertEquals(0, model.openDocument(XSD, new InputSource(new StringReader(xml))).size());
		// The expected DOM lists the all group's children in schema order: phone, mail, opt, bike,
		// and p before q inside opt.
		parser.parse(new InputSource(new StringReader("<info xmlns='urn:order'><phone>123</phone><mail>a@b.c</mail><opt><p>P</p><q>Q</q></opt><bike>B</bike></info>")));
		assertEquals(content(parser.getDocument().getDocumentElement()), content(model.getDocument().getDocumentElement()));
	}

	@Test
	public void documentKeepsTheDefaultNamespaceTheQualifiersAndTheDoctype() throws Exception {
		model.openDocument(XSD, new InputSource(new StringReader(
			"<!DOCTYPE order SYSTEM \"order.dtd\"><order xmlns=\"urn:order\"><id>1</id></order>")));
		Document doc = model.getDocument();
		assertEquals("order.dtd", doc.getDoctype().getSystemId());
		assertEquals("order", doc.getDocumentElement().getNodeName());
		// Binding prefix p to urn:order changes the written element names, so getDocument is read
		// again afterwards.
		model.setNSQualifier("urn:order", "p");
		doc = model.getDocument();
		assertEquals("p:order", doc.getDocumentElement().getNodeName());
		assertEquals("p:id", doc.getElementsByTagNameNS("urn:order", "id").item(0).getNodeName());
	}

	// Names, namespaces, attributes (xmlns aside), texts and order of an element tree
	static String content(Element e) {
		// Builds {namespace}localName[sorted attrs](children) recursively; the TreeSet makes
		// attribute order irrelevant, child elements and trimmed texts keep document order, and
		// other node kinds are skipped. For <a xmlns='u' b='1'>x<c/></a> the result is
		// {u}a[b=1](x{u}c[]()).
		StringBuffer sb    = new StringBuffer("{" + e.getNamespaceURI() + "}" + e.getLocalName());
		TreeSet      attrs = new TreeSet();
		NamedNodeMap map   = e.getAttributes();
		for(int i = 0; i < map.getLength(); i++)
			if( !map.item(i).getNodeName().startsWith("xmlns") ) attrs.add(map.item(i).getLocalName() + "=" + map.item(i).getNodeValue());
		sb.append(attrs).append("(");
		for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if( n instanceof Element ) sb.append(content((Element )n));
			else if( n.getNodeType() == Node.TEXT_NODE ) sb.append(n.getNodeValue().trim());
		}
		return sb.append(")").toString();
	}

	@Test
	public void loadingDecidesValidityOfValuesAndOccurrences() throws Exception {
		listen();
		// Each part breaks a rule: id 'x' is rejected, version 3 is rejected where the template
		// holds 2, one item is below minOccurs 2, and the required choice has no branch.
		String xml = "<order xmlns='urn:order'><id>x</id><version>3</version><item sku='a'/><company>A</company></order>";
		model.openDocument(XSD, new InputSource(new StringReader(xml)));
		assertFalse(model.isDocumentValid());
		assertEquals(Arrays.asList(new Boolean[] { Boolean.FALSE }), statuses);
		FToggleNode id = node("id"), items = node("item"), choice = node("choice"), version = node("version");
		assertFalse(id.getNodeValidity());
		assertTrue(model.getValidityMessage(id, "x").indexOf("'x'") >= 0);
		assertFalse(version.getNodeValidity());
		assertNotNull(model.getValidityMessage(version, "3"));
		assertFalse(items.getNodeValidity());
		assertNotNull(model.getValidityMessage(items, null));
		assertFalse(choice.getNodeValidity());
		assertNotNull(model.getValidityMessage(choice, null));

		// Each fault is repaired in turn; the document becomes valid only once the choice has a
		// selected branch, and the last event is TRUE.
		model.setNodeValue(id, "5");
		model.setNodeValue(version, "2");
		assertNotNull(model.insertInstance(items, 1));
		toggle(node("choice/cash"), true);
		assertNull(model.getValidityMessage(choice, null));
		assertTrue(model.isDocumentValid());
		assertEquals(Boolean.TRUE, statuses.get(statuses.size() - 1));
	}

	@Test
	public void setNodeValueChecksTheSimpleType() throws Exception {
		model.newDocument(XSD, "order");
		// listen comes after newDocument, so only the two edits below produce events: FALSE, then
		// TRUE.
		listen();
		FToggleNode id = node("id"), code = node("code");
		model.setNodeValue(id, "abc");
		assertFalse(id.getNodeValidity());
		assertFalse(model.isDocumentValid());
		assertTrue(model.getValidityMessage(id, "abc").indexOf("'abc'") >= 0);
		model.setNodeValue(id, "7");
		assertTrue(id.getNodeValidity());
		assertTrue(model.isDocumentValid());
		assertEquals(Arrays.asList(new Boolean[] { Boolean.FALSE, Boolean.TRUE }), statuses);

		// an optional node counts once selected
		model.setNodeValue(code, "ab");
		assertTrue(model.isDocumentValid());
		toggle(code, true);
		assertFalse(model.isDocumentValid());
		assertTrue(model.getValidityMessage(code, "ab").indexOf("[A-Z]{3}") >= 0);
		assertNull(model.getValidityMessage(code, "ABC"));
		model.setNodeValue(code, "ABC");
		assertTrue(model.isDocumentValid());
	}

	@Test
	public void arraysKeepTheirOccurrenceRules() throws Exception {
		model.newDocument(XSD, "order");
		FToggleNode items = node("item");
		// Inserting at index 0 puts the new instance first, and its child at index 1 holds the
		// default 1.
		FToggleNode added = model.insertInstance(items, 0);
		assertSame(added, items.getRealChildAt(0));
		assertEquals("1", ((FToggleNode )added.getRealChildAt(1)).getValue());
		// With three instances the array is at maxOccurs 3, so a fourth insert returns null and
		// the count stays 3.
		assertNull(model.insertInstance(items, 3));
		assertEquals(3, items.getRealChildCount());

		// Going from 3 to 2 instances returns 0; going from 2 to 1 returns 1 and marks the array
		// invalid; asking to remove the last instance returns -1.
		assertEquals(0, model.removeInstance(added));
		assertTrue(model.isDocumentValid());
		assertEquals(1, model.removeInstance((FToggleNode )items.getRealChildAt(1)));
		assertFalse(items.getNodeValidity());
		assertFalse(model.isDocumentValid());
		assertTrue(model.getValidityMessage(items, null).indexOf("2") >= 0);
		assertEquals(-1, model.removeInstance((FToggleNode )items.getRealChildAt(0)));

		// an invalid instance moves the document, its removal clears it
		FToggleNode bad = model.insertInstance(items, 1);
		// A qty of 0 leaves the array's count valid but the document invalid; after another
		// instance is added, removing the bad one restores validity.
		model.setNodeValue((FToggleNode )bad.getRealChildAt(1), "0");
		assertTrue(items.getNodeValidity());
		assertFalse(model.isDocumentValid());
		model.insertInstance(items, 2);
		model.removeInstance(bad);
		assertTrue(model.isDocumentValid());
	}

	@Test
	public void choiceValidityFollowsTheChosenBranch() throws Exception {
		model.newDocument(XSD, "order");
		FToggleNode choice = node("choice");
		// Selecting card deselects cash, and card starts without a valid value.
		toggle(node("choice/card"), true);
		assertFalse(node("choice/cash").isToggleSelected());
		assertFalse(model.isDocumentValid());
		// the switch row edits the value of its branch
		model.setNodeValue(choice, "12");
		assertEquals("12", node("choice/card").getValue());
		assertTrue(model.isDocumentValid());
		// The invalid value on card stops counting once cash is selected.
		model.setNodeValue(choice, "z");
		toggle(node("choice/cash"), true);
		assertTrue(model.isDocumentValid());
	}

	@Test
	public void nodeMessageIsTheDocumentation() throws Exception {
		model.newDocument(XSD, "order");
		// The root's message is its schema documentation, then a line NS=namespace; id has no
		// documentation, so only the namespace line appears.
		assertEquals("An order.\nNS=urn:order", model.getNodeMessage((FToggleNode )model.getRoot()));
		assertEquals("NS=urn:order", model.getNodeMessage(node("id")));
	}

	@Test
	public void folderBackgroundReachesOnlyNodesBuiltAfterwards() throws Exception {
		model.newDocument(XSD, "order");
		FToggleNode old    = node("id");
		Color       before = old.getFolderBackground();
		// The color reaches only simple-element nodes built later: the old id keeps its color, and
		// after a rebuild id is red while the date attribute and the item instance keep the
		// default.
		model.setFolderBackground(Ord._ELEMENT_SIMPLE, Color.red);
		assertEquals(before, old.getFolderBackground());
		model.newDocument(XSD, "order");
		assertEquals(Color.red, node("id").getFolderBackground());
		assertEquals(before, node("date").getFolderBackground());
		assertEquals(before, node("item/item").getFolderBackground());
	}
}
