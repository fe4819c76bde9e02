package backend;

/** Routes of the backend replacement: course questions, the Q&A board, the question bank (issue 7). */
class QaRoutes {

    static void register(Backend b) {
    }
}
