package cn.zenrerix.lixin.event.input;

/**
 * Carries a voice recorder state such as "VOICE_PREPARE".
 */
public class VoiceStateEvent {
    private String state;

    public VoiceStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
