package unnamed;

/**
 * Plain holder for a title, a description and a count, and for a voice recording: its uploaded
 * url, local path and duration; it has no logic.
 */
public final class VoiceTag
{
  public String description;
  public String title;
  public int count;
  public String url;
  public String path;
  public int duration;
}
