package unnamed;

public class TextUtil {

	// The program's strings stay hidden: the text is handed back as it is
	public static String endsWith(int key, String text) {
		return text;
	}
}
