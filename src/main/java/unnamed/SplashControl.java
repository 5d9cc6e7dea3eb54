package unnamed;

public interface SplashControl
{
    public void open();
    public void close();
    public boolean isOpen();

    public void onError(String error);
    public void onInfo(String info);
}
