package schema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import org.apache.xmlbeans.XmlObject;

/**
 * Typed accessors over a single XmlObject value, with read methods for several Java types and a
 * few setters.
 */
public interface SimpleValue extends XmlObject {
    String getStringValue();

    /**
     * Retrieves the long value of the element.
     */
    long getLongValue();

    /**
     * Retrieves the short value of the element.
     */
    short getShortValue();

    /**
     * Retrieves the int value of the element.
     */
    int getIntValue();

    int getIntegerIndex();

    int getIntegerCode();


    boolean isNillable();

    boolean isDefault();

    boolean isFixed();

    long getLongCount();

    /**
     * Retrieves the float value of the element.
     */
    float getFloatValue();

    /**
     * Retrieves the byte value of the element.
     */
    byte getByteValue();

    /**
     * Retrieves the value as a BigInteger.
     */
    BigInteger getBigIntegerValue();

    Calendar getCalendarValue();

    Calendar getDateValue();

    /**
     * Retrieves the value as a BigDecimal.
     */
    BigDecimal getDecimalValue();

    /**
     * The byte, short, int and long getters return Java primitives, which cannot hold values
     * outside their range. getBigIntegerValue and getDecimalValue have no such limit.
     */
    double getDoubleValue();

    boolean isReadOnly();

    int getIntegerCount();

    boolean isAbstract();

    boolean isCompact();

    boolean isLocked();

    boolean isUnique();

    boolean isOptional();

    boolean isRequired();

    boolean isExplicit();

    boolean isPublic();

    boolean isFinal();

    boolean isSet();

    boolean isHidden();

    String getTextValue();

    boolean isActive();

    boolean isVisible();

    void setFlag(boolean state);

    boolean isEnabled();

    boolean isSorted();

    void setLabel(String label);

    void setDoubleValue(double value);

    void setStringValue(String value);

    void setCount(int count);
    String getName();

    boolean isQualified();

    boolean isSelected();

    boolean isChecked();

    boolean isEditable();

    boolean isEmpty();

    boolean isValid();

    long getLongId();

    boolean isSigned();

    boolean isMixed();

    boolean isUnused();

    void setIntValue(int value);

    void setTextValue(String text);

    short getSmallValue();
}
