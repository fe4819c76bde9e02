package backend;

/** Routes of the backend replacement: home tab, notices, news, messages, the exam login, laws (issues 3, 5). */
class HomeRoutes {

    static void register(Backend b) {
    }
}
