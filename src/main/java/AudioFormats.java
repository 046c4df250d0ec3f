/**
 * Content types for Manager.createPlayer.
 */
public class AudioFormats {
    // A MIDI player offers the VolumeControl that playTrack sets.
    public static final String[] contentTypes = { "audio/midi" };
}
