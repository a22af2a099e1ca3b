/*
 * Wraps a minidns query result for one question, keeping the raw response, its response code, the
 * answer records that match the question and the DNSSEC outcome. The constructor derives every
 * field once; toString shows DNSSEC status and answers only for successful responses.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import org.minidns.MiniDnsException;
import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsqueryresult.DnsQueryResult;

public class DnsAnswerResult<D extends org.minidns.record.Data> {
    public final org.minidns.dnsmessage.Question question;
    public final Set<D> answers;
    public final Set<org.minidns.dnssec.DnssecUnverifiedReason> dnssecProblems;
    public final boolean dnssecVerified;
    public final DnsMessage.RESPONSE_CODE responseCode;
    public final DnsMessage response;
    public final DnsQueryResult queryResult;

    public DnsAnswerResult(org.minidns.dnsmessage.Question question, DnsQueryResult dnsQueryResult, Set<org.minidns.dnssec.DnssecUnverifiedReason> unverifiedReasons)
            throws MiniDnsException.NullResultException {
        // A null query result becomes a NullResultException carrying a message built from the
        // question, so every instance holds a response.
        if (dnsQueryResult == null) {
            throw new MiniDnsException.NullResultException(question.asMessageBuilder().build());
        }
        this.queryResult = dnsQueryResult;
        DnsMessage message = dnsQueryResult.response;
        this.question = question;
        this.responseCode = message.responseCode;
        this.response = message;
        Set<D> records = this.response.getAnswersFor(question);
        // When no records match, the set is empty rather than null, and the unmodifiable wrapper
        // stops callers from changing the answers.
        if (records == null) {
            this.answers = Collections.emptySet();
        } else {
            this.answers = Collections.unmodifiableSet(records);
        }

        // A null reason set means DNSSEC was not checked, so the result is neither verified nor
        // has problems. A non-null set counts as verified only when empty: no reasons means
        // verified, and one reason means not verified with hasDnssecProblems true.
        if (unverifiedReasons == null) {
            this.dnssecProblems = null;
            this.dnssecVerified = false;
        } else {
            this.dnssecProblems = Collections.unmodifiableSet(unverifiedReasons);
            this.dnssecVerified = unverifiedReasons.isEmpty();
        }
    }

    public DnsQueryResult getQueryResult() {
        return this.queryResult;
    }

    public DnsMessage getResponse() {
        return this.response;
    }

    public boolean hasDnssecProblems() {
        if (this.dnssecProblems == null || this.dnssecProblems.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName()).append('\n');
        sb.append("Question: ").append(this.question).append('\n');
        sb.append("Response Code: ").append(this.responseCode).append('\n');
        // For any other response code, only the class, question and code lines are printed.
        if (this.responseCode == DnsMessage.RESPONSE_CODE.NO_ERROR) {
            if (this.dnssecVerified) {
                sb.append("Results verified via DNSSEC\n");
            }
            if (hasDnssecProblems()) {
                sb.append(this.dnssecProblems).append('\n');
            }
            sb.append(this.response.answerSection);
        }
        return sb.toString();
    }
}
