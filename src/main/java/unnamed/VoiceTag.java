package unnamed;

/**
 * Plain holder for a title, a description and a count; it has no logic.
 */
public final class VoiceTag
{
  public String description;
  public String title;
  public int count;
}
