# Template of the Applet wizard (module "applet").
# Lines starting with '#' in the first column are dropped when the template is read.
# <aw:className/> is replaced by the name of the new class. The method names init, start, stop,
# destroy and getAppletInfo are the ones the page drops when their option is unchecked.
<aw:parentClass>java.applet.Applet</aw:parentClass>

<aw:field>
private static final long serialVersionUID = 1L;
</aw:field>

<aw:constructor name="default">
/**
 * Creates the applet.
 */
public <aw:className/>() {
    super();
}
</aw:constructor>

<aw:method name="init">
/**
 * Called by the browser or applet viewer when the applet is loaded.
 */
public void init() {
    super.init();
}
</aw:method>

<aw:method name="start">
/**
 * Called each time the applet becomes visible.
 */
public void start() {
    super.start();
}
</aw:method>

<aw:method name="stop">
/**
 * Called each time the applet is hidden.
 */
public void stop() {
    super.stop();
}
</aw:method>

<aw:method name="destroy">
/**
 * Called when the applet is unloaded; releases its resources.
 */
public void destroy() {
    super.destroy();
}
</aw:method>

<aw:method name="getAppletInfo">
/**
 * Returns information about this applet.
 */
public String getAppletInfo() {
    return "<aw:className/>";
}
</aw:method>

<aw:method name="main">
/**
 * Runs the applet in a frame of its own.
 */
public static void main(String[] args) {
    final <aw:className/> applet = new <aw:className/>();
    java.awt.Frame frame = new java.awt.Frame(applet.getClass().getName());
    frame.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent event) {
            applet.stop();
            applet.destroy();
            System.exit(0);
        }
    });
    frame.add(applet);
    frame.setSize(400, 300);
    applet.init();
    applet.start();
    frame.setVisible(true);
}
</aw:method>
