/*
 * Serves as the MIDlet entry point. The constructor stores the instance and Display in static
 * fields and creates a QCoreApi, and start and pause are forwarded to QCoreApi. DisplayError shows
 * the gathered diagnostics in a TextBox.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public final class M extends MIDlet
{
	public static M instance = null; 
    public static Display display = null;
    public static StringBuffer buf = new StringBuffer();
    public static StringBuffer err = new StringBuffer();
    public static int iStatus = 0;

    public M() {
    	
		// Both statics are set before QCoreApi is constructed, so they already hold values when
		// its constructor runs.
		instance = this;
        display = Display.getDisplay(this);
        new QCoreApi();
    }

    protected final void startApp() {
        QCoreApi.__activationNotify();
    }

    protected final void pauseApp() {
        QCoreApi.__deactivationNotify();
    }

    protected final void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    public static final void DisplayError(Exception e)
    {
        // The text is cut at the box's 10000 characters. err is never cleared, so it keeps
        // growing, and earlier errors reappear on every later call.
        TextBox t = new TextBox("Playboy Error", "", 10000, 0);
        err.append(e.toString());
        err.append("\n");
        err.append("threads: ");
        err.append(QCoreApi.iTaskCount);
        err.append("\n");
        err.append("status: ");
        err.append(iStatus);
        err.append("moment: ");
        err.append(QCoreApi.moment);
        err.append("\n");
        err.append("game.state: ");
        err.append(GamePlay._iState);
        err.append("\n");
        // The buf dump comes after the error text, so the 10000-character cut trims buf first.
        String s = err.toString() + "\n" + buf.toString();
        t.setString(s.substring(0, QUtilsApi.min(s.length(), 10000)));
        display.setCurrent(t);
    }
}
