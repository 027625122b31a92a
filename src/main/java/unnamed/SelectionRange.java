package unnamed;

public class SelectionRange
  extends VideoCapture
{
  public SelectionRange(ArgStack left, ArgStack right)
  {
    super(left, right);
  }

  /**
   * Returns 1 only when leftNumber() and rightNumber() are equal under ==, otherwise 0.
   */
  public int conditionResult()
  {
    if (leftNumber() == rightNumber()) {
      return 1;
    }
    return 0;
  }
}
