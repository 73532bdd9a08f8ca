/*
 * Calls three response mappers directly through INSTANCE.invoke, without a stream.
 * RoverAccountResultMapper turns a response with a non-zero code into a ResultCodeException
 * carrying that code and message, and passes a zero-code response through as the same object.
 * ThrowOnErrorMapper throws a ResultCodeException value it is given, and VerificationErrorFilter
 * throws an ApiException value.
 */
package tel.pingme.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Serializable;
import org.junit.Test;
import tel.pingme.base.ApiResponse;
import tel.pingme.been.RoverAccountVO;

/** The rules that the start (rover account) and the sign-up stream rest on. */
public class ResponseRulesTest {
    @Test
    public void roverAccountErrorCarriesServerCodeAndMessage() {
        // Code 100014 with message "session expired"; both must reach the exception.
        ApiResponse<RoverAccountVO> failed = new ApiResponse<>(null, 100014, "session expired", "title");
        Serializable mapped = RoverAccountResultMapper.INSTANCE.invoke(failed);
        assertTrue(mapped instanceof ResultCodeException);
        assertEquals(100014, ((ResultCodeException) mapped).getCode());
        assertEquals("session expired", ((ResultCodeException) mapped).getErrorMessage());

        ApiResponse<RoverAccountVO> ok = new ApiResponse<>(null, 0, "", "");
        // Code 0 passes the very same response on, not a copy.
        assertSame(ok, RoverAccountResultMapper.INSTANCE.invoke(ok));
    }

    @Test
    public void verificationStreamEndsOnAnErrorValue() {
        ResultCodeException wrongCode = new ResultCodeException("wrong code", 200020, "");
        try {
            ThrowOnErrorMapper.INSTANCE.invoke(wrongCode);
            fail("an error value must end the stream");
        } catch (ResultCodeException e) {
            assertSame(wrongCode, e);
        }
        try {
            VerificationErrorFilter.INSTANCE.invoke(new ApiException());
            fail("an ApiException value must end the stream");
        } catch (ApiException expected) {
        }
    }
}
