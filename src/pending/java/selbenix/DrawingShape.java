/*
 * Extends v1_2 with three accessors: getShapeProps and getTextProps return o0_2, and getStyleRef
 * returns s0_2.
 */
package selbenix;

import org.apache.xmlbeans.v1_2;
import org.openxmlformats.schemas.drawingml.x2006.main.o0_2;
import org.openxmlformats.schemas.drawingml.x2006.main.s0_2;

public interface DrawingShape extends v1_2 {

	o0_2 getShapeProps();

	o0_2 getTextProps();

	s0_2 getStyleRef();

}
