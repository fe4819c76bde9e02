package backend;

/** Routes of the backend replacement: documents, their favourites and files (issue 10). */
class LibraryRoutes {

    static void register(Backend b) {
    }
}
