package unnamed;

public class SelectionRange
  extends VideoCapture
{
  public SelectionRange(ArgStack left, ArgStack right)
  {
    super(left, right);
  }

  /**
   * Returns 1 only when getLeft() and getRight() are equal under ==, otherwise 0.
   */
  public int getWidth()
  {
    if (getSourceHash() == getPlayerHash()) {
      return 1;
    }
    return 0;
  }
}
