/*
 * Stand-in for a MongoDB server, for running the program by hand: this starter runs the served in-process server
 * (de.bwaldvogel mongo-java-server, memory backend) on this machine's port 27017, where DatabaseExportMenu looks,
 * until the process is ended. What it holds is lost when it ends.
 */
package mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoServerStarter {

	public static final int Port = 27017;

	public static MongoServer start() {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("localhost", Port);
		return server;
	}

	public static void main(String[] args) {
		start();
		System.out.println("MongoDB stand-in listening on localhost:" + Port);
	}
}
