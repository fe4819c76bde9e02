package backend;

/** Routes of the backend replacement: proposed questions (issue 9). */
class PropositionRoutes {

    static void register(Backend b) {
    }
}
