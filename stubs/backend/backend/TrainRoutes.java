package backend;

/** Routes of the backend replacement: training classes (issue 12). */
class TrainRoutes {

    static void register(Backend b) {
    }
}
