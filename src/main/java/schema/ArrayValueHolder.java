/*
 * XML object that exposes its contents as one SimpleValue element or as an array of them.
 */
package schema;

import org.apache.xmlbeans.XmlObject;

public interface ArrayValueHolder extends XmlObject
{
    SimpleValue getElement();

    SimpleValue[] getElements();
}
