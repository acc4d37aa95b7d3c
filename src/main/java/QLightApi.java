/**
 * An empty class whose only member is a public no-argument constructor.
 */
public final class QLightApi  {
    public QLightApi()  {
    }
}
