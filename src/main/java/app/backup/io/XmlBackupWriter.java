/*
 * Builds a DOM tree in memory as BackupWriter calls its hooks, and prints it as indented XML when
 * getOutput is called. The current object, array and item elements are state shared between the
 * hooks. startObject must run before startArray, and startItem before writeField and endItem, or
 * the field those hooks read is still null. Fields are added to a detached item, and endItem then
 * hangs the finished item under its array.
 */
package app.backup.io;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The JSON writer's structure as XML: a "backup" root holding one element per object, one per
 * array inside it, "item" elements in the arrays and one element per field.
 */
public class XmlBackupWriter extends BackupWriter {

    public Element currentArray;
    public Element currentItem;
    public Element currentObject;
    public Document document;

    public XmlBackupWriter(SQLiteDatabase database, File file) throws Exception {
        super(database, file);
        this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // The root has to exist before startObject runs, because startObject appends to
        // getDocumentElement.
        this.document.appendChild(this.document.createElement("backup"));
    }

    @Override
    public void close() {
    }

    @Override
    public void endItem() {
        // An item joins the tree only here, so an item whose endItem never runs is missing from
        // the output.
        this.currentArray.appendChild(this.currentItem);
    }

    @Override
    public String getOutput() throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(this.document), new StreamResult(out));
        return out.toString();
    }

    @Override
    public void startItem() {
        this.currentItem = this.document.createElement("item");
    }

    @Override
    public void writeField(String name, String value) {
        // Column names become element names exactly as they are; createElement throws for a name
        // that is not a valid XML name, and that exception ends the whole backup.
        Element field = this.document.createElement(name);
        field.setTextContent(value);
        this.currentItem.appendChild(field);
    }

    @Override
    public void startArray(String name) {
        this.currentArray = this.document.createElement(name);
        this.currentObject.appendChild(this.currentArray);
    }

    @Override
    public void startObject(String name) {
        this.currentObject = this.document.createElement(name);
        this.document.getDocumentElement().appendChild(this.currentObject);
    }
}
