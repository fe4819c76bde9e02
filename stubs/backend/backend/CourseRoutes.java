package backend;

/** Routes of the backend replacement: courses, lessons, enrolment, progress, favourites (issue 6). */
class CourseRoutes {

    static void register(Backend b) {
    }
}
