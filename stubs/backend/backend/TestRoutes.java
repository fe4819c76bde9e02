package backend;

/** Routes of the backend replacement: practice tests and their questions (issue 8). */
class TestRoutes {

    static void register(Backend b) {
    }
}
