/*
 * Sends user log entries to a logger over the session's "userlog" file, or to a shared logger that
 * discards everything when no session is open. openSession always closes the current logger before
 * replacing it, and a null session id leaves the discarding logger in place.
 */
package logging;

import java.io.File;

import storage.FileStore;

public class UserLogger {
	public static final NoOpLogger NO_OP_LOGGER = new NoOpLogger();

	public final FileStore fileManager;

	public Logger logger;

	public UserLogger(FileStore fileManager) {
		this.fileManager = fileManager;
		logger = NO_OP_LOGGER;
	}

	public UserLogger(FileStore fileManager, String sessionId) {
		this.fileManager = fileManager;
		logger = NO_OP_LOGGER;
		openSession(sessionId);
	}

	public final void openSession(String sessionId) {
		logger.close();
		logger = NO_OP_LOGGER;
		if (sessionId == null) {
			return;
		}

		File sessionFile = fileManager.getSessionFile(sessionId, "userlog");
		logger = new FileLogger(sessionFile, 65536);
	}

	public static final class NoOpLogger implements Logger {
		@Override
		public void log(long timestamp, String message) {
		}

		@Override
		public String getId() {
			// No id is reported because nothing is being written.
			return null;
		}

		@Override
		public void close() {
		}
	}
}
