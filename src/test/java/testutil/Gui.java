/*
 * Lets a JUnit thread drive Swing screens, including modal dialogs that block the event dispatch
 * thread (EDT) while they are open. Reads go through edt, which runs a Callable with invokeAndWait
 * and rethrows its exception on the test thread. Actions that may open a modal dialog go through
 * later, so the test thread keeps running. until polls a condition on the EDT every 50 ms until
 * WAIT runs out; window, closed, answer and chooseFile build on it to wait for dialogs found via
 * Window.getWindows(). Component lookup walks the container tree depth-first in collect, so the
 * nth match follows that order.
 */
package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** モーダル画面をテストスレッドから操作する */
public class Gui {

	/**
	 * Timeout in milliseconds for until; on expiry the AssertionError lists what is showing, as
	 * produced by titles().
	 */
	private static final long WAIT = 15000;

	/** EDT で非同期に実行する(モーダル画面を開く処理・クリック) */
	public static void later(Runnable r) {
		// Returns at once, so anything r throws surfaces on the EDT, not in the test.
		SwingUtilities.invokeLater(r);
	}

	/** EDT で実行して結果を返す */
	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> ref = new AtomicReference<T>();
		AtomicReference<Exception> err = new AtomicReference<Exception>();
		// Runnable cannot throw checked exceptions, so the exception is kept in err and rethrown
		// after the wait; calling edt from the EDT itself makes invokeAndWait throw an Error.
		SwingUtilities.invokeAndWait(() -> {
			try { ref.set(c.call()); } catch (Exception e) { err.set(e); }
		});
		if (err.get() != null) throw err.get();
		return ref.get();
	}

	/** 条件が成り立つまで待つ */
	public static void until(String what, Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			// The condition runs on the EDT so it reads component state in step with Swing; an
			// exception from it ends the wait at once instead of being retried.
			if (edt(c)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timeout: " + what + " / windows: " + titles());
	}

	private static List<String> titles() throws Exception {
		return edt(() -> {
			List<String> l = new ArrayList<String>();
			// Dialogs are listed by title, other windows by component name.
			for (Window w : Window.getWindows()) if (w.isShowing()) l.add(w instanceof JDialog ? ((JDialog) w).getTitle() : w.getName());
			return l;
		});
	}

	/** タイトルに title を含む表示中の画面を待つ */
	public static JDialog window(String title) throws Exception {
		AtomicReference<JDialog> ref = new AtomicReference<JDialog>();
		until("window " + title, () -> {
			// The first showing JDialog in Window.getWindows() order whose title contains the text
			// wins; dialogs with a null title are skipped.
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle() != null
						&& ((JDialog) w).getTitle().contains(title)) { ref.set((JDialog) w); return true; }
			}
			return false;
		});
		return ref.get();
	}

	/** 画面が閉じるのを待つ */
	public static void closed(Window w) throws Exception {
		until("closed", () -> !w.isShowing());
	}

	/** c の中で条件に合う n 番目(0から)の部品 */
	public static <T extends Component> T find(Container c, Class<T> cls, int n, Predicate<T> p) throws Exception {
		return edt(() -> {
			List<T> l = new ArrayList<T>();
			collect(c, cls, p, l);
			// n counts from 0, so a list of size n has no element n.
			if (l.size() <= n) throw new AssertionError("no " + cls.getSimpleName() + " #" + n);
			return l.get(n);
		});
	}

	private static <T extends Component> void collect(Component c, Class<T> cls, Predicate<T> p, List<T> l) {
		// A container is tested before its children (pre-order), and a matching container still
		// has its children searched.
		if (cls.isInstance(c) && p.test(cls.cast(c))) l.add(cls.cast(c));
		if (c instanceof Container) for (Component k : ((Container) c).getComponents()) collect(k, cls, p, l);
	}

	/** 表示文字の一致するボタン(トグル・チェック・ラジオを含む) */
	public static AbstractButton button(Container c, String text) throws Exception {
		// Matches getText exactly and takes only the first match in tree order.
		return find(c, AbstractButton.class, 0, b -> text.equals(b.getText()));
	}

	/** ボタンを押す(非同期：モーダル画面が開いてもテストは止まらない) */
	public static void click(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		// The lookup is synchronous, but doClick runs later so a modal dialog opened by the button
		// does not block this thread.
		later(b::doClick);
	}

	/** 表のセルをマウスで押す(非同期) */
	public static void clickCell(JTable t, int row, int col) throws Exception {
		// The cell rectangle is read on the EDT first. The events then hit its centre; for
		// example, a cell at x=0 with width 100 is pressed at x=50.
		Rectangle r = edt(() -> t.getCellRect(row, col, true));
		later(() -> {
			int x = r.x + r.width / 2, y = r.y + r.height / 2;
			long now = System.currentTimeMillis();
			// Pressed, released, then clicked, all with the same timestamp and a click count of 1,
			// imitating one left click.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				t.dispatchEvent(new MouseEvent(t, id, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** 表の値 */
	public static Object cell(JTable t, int row, int col) throws Exception {
		return edt(() -> t.getValueAt(row, col));
	}

	/** 表示中の JOptionPane に answer (JOptionPane.YES_OPTION など、または選択肢の文字)で答え、そのメッセージを返す */
	public static String answer(Object answer) throws Exception {
		AtomicReference<JOptionPane> ref = new AtomicReference<JOptionPane>();
		until("JOptionPane", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					// Only direct children of a showing dialog's content pane are checked.
					for (Component k : ((JDialog) w).getContentPane().getComponents()) {
						if (k instanceof JOptionPane) { ref.set((JOptionPane) k); return true; }
					}
				}
			}
			return false;
		});
		JOptionPane pane = ref.get();
		return edt(() -> {
			Object[] options = pane.getOptions();
			// If the pane has custom options and answer is an Integer, the integer indexes those
			// options. Otherwise answer itself becomes the value, such as YES_OPTION for a
			// standard confirm. Setting the value is what lets the option pane's dialog close.
			pane.setValue(options != null && answer instanceof Integer ? options[(Integer) answer] : answer);
			return String.valueOf(pane.getMessage());
		});
	}

	/** 部品をマウスで押す(非同期：mousePressed で画面を開く入力欄など) */
	public static void press(Component c) {
		// Presses once at (5,5) inside the component with no release or click, for fields that
		// react to mousePressed.
		later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** 表示中のファイル選択(JFileChooser)で f を選んで決定する */
	public static void chooseFile(java.io.File f) throws Exception {
		AtomicReference<javax.swing.JFileChooser> ref = new AtomicReference<javax.swing.JFileChooser>();
		until("JFileChooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					List<javax.swing.JFileChooser> l = new ArrayList<javax.swing.JFileChooser>();
					// Unlike answer, the chooser is searched anywhere in the dialog's component
					// tree.
					collect(w, javax.swing.JFileChooser.class, x -> true, l);
					if (!l.isEmpty()) { ref.set(l.get(0)); return true; }
				}
			}
			return false;
		});
		// Runs later because approving can close a modal chooser and resume code that was waiting
		// on it.
		later(() -> { ref.get().setSelectedFile(f); ref.get().approveSelection(); });
	}

	/** 画面の private 項目(部品)を名前で取り出す */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's exact class, not inherited
		// ones. The cast to T is unchecked, so a wrong type fails at the caller's assignment.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** OK だけのメッセージを閉じ、そのメッセージを返す */
	public static String message() throws Exception {
		// OK_OPTION is an Integer, so on a pane with custom options it selects the option at that
		// index instead.
		return answer(JOptionPane.OK_OPTION);
	}

}
