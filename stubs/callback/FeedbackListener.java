// Stand-in for the feedback listener of the maker's feedback library (not served by any
// registry): what the page hands the sender with a submission; the project calls none of its
// members.
package callback;

public interface FeedbackListener {
}
