/*
 * Declares the calls a service implements, and its Stub turns each incoming PjSuaService request
 * into one of them: startCall into makeCall, shutdown into hangup, sendDtmf into setUserAgent,
 * restartService into register, hangUpCalls into stopEngine, and queryPreference into sendMessage.
 */
package api;

// Service side of the PjSuaService binder (same descriptor): its Stub answers PjSuaService's calls with these methods.
public interface IPjSua2Service {

    int makeCall(String callee);

    void hangup();

    void setMicMuted(boolean mute);

    void register();

    boolean isRegistered();

    String sendMessage(String fromTel, String fromNum, String toTel, String toNum, boolean isInCall);

    void setSpeakerOn(boolean on);

    void setUserAgent(String signal);

    void stopEngine();

    abstract class Stub extends PjSuaService.Stub implements IPjSua2Service {

        @Override
        public int startCall(String remoteContact) {
            return makeCall(remoteContact);
        }

        @Override
        public void shutdown() {
            hangup();
        }

        @Override
        public void sendDtmf(String dtmf) {
            setUserAgent(dtmf);
        }

        @Override
        public String queryPreference(String keyPrefs, String accountId, String codec, String rate, boolean isAdvanced) {
            // Arguments pass through by position: keyPrefs becomes fromTel, accountId fromNum,
            // codec toTel, rate toNum and isAdvanced isInCall, and the returned string goes back
            // unchanged.
            return sendMessage(keyPrefs, accountId, codec, rate, isAdvanced);
        }

        @Override
        public void restartService() {
            register();
        }

        @Override
        public void hangUpCalls() {
            stopEngine();
        }
    }
}
