/*
 * Lets the application open, close and query a window and pass it source and destination paths
 * chosen elsewhere.
 */
package unnamed;

public interface SplashControl
{
    public void open();
    public void close();
    public boolean isOpen();

    public void onSourceChosen(String path);
    public void onDestinationChosen(String path);
}
