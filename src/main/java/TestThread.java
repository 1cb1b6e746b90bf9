/*
 * Starts five Collectthread objects built with indices 0 to 4, then loops forever calling println
 * on each in turn.
 */
import java.util.ArrayList;

public class TestThread {
	public TestThread() {

	}
	public static void main(String[] args) {
		ArrayList alist = new ArrayList();
		for (int i = 0; i < 5; i++) {
			Collectthread coll = new Collectthread(i);
			alist.add(coll);
			coll.start();
		}
		while (true) {
			for (int i = 0; i < 5; i++) {
				Collectthread coll =(Collectthread)alist.get(i);
				coll.println();
			}

		}

	}
}
