package uniqueid;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueIdGenerator {

	private static AtomicInteger counter = new AtomicInteger(0);

	/**
	 * Every call appends the next counter value, so the ids differ even when both arguments are
	 * null.
	 */
	public static String generateId(String name, String id) {
		StringBuilder stringBuilder =
				new StringBuilder(16);

		if (name != null) {
			stringBuilder.append(name);
			stringBuilder.append('.');
		}

		if (id != null) {
			stringBuilder.append(id);
			stringBuilder.append('-');
		}
		// The mask keeps the number non-negative after the counter wraps. For example, -5
		// becomes 2147483643.
		stringBuilder.append(
				counter.incrementAndGet() & 0x7fffffff);

		return stringBuilder.toString();
	}
}
