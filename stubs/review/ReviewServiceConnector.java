// Stand-in for the Play in-app review library's service connector (the type of ReviewClient.connector); without a Play Store none exists.
package review;

import tasks.TaskSource;

public interface ReviewServiceConnector {
    void execute(ReviewInfoRequest call, TaskSource<?> source);
}
