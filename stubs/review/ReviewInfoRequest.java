// Stand-in for the Play in-app review library's review-info request call, run by the service connector.
package review;

import tasks.TaskSource;

public class ReviewInfoRequest {
    public ReviewInfoRequest(ReviewClient client, TaskSource<?> source, TaskSource<?> resultSource) {
    }
}
