/*
 * Models one DNS question and how it gathers answers. create picks a DnsQuestionVariant kind from
 * the record type's ordinal, with ordinals 28 and 38 sharing kind 2 and any unlisted type getting
 * a plain DnsQuestion. The plain question adds no answers of its own and is never a known answer;
 * the two helpers add cached and service answers at the default TTL when the question's name
 * matches, ignoring case.
 */
package unnamed;

import java.util.HashSet;

public class DnsQuestion extends DnsEntry {
   public final Logger3 logger = LoggerProvider.getLogger(DnsQuestion.class);

   public DnsQuestion(String name, RecordType type, DnsClass dnsClass, boolean unique) {
      super(name, type, dnsClass, unique);
   }

   public static DnsQuestion create(String name, RecordType type, DnsClass dnsClass, boolean unique) {
      switch (type.ordinal()) {
      case 1:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 1);
      case 12:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 4);
      case 13:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 3);
      case 16:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 6);
      case 28:
      case 38:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 2);
      case 33:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 5);
      case 58:
         return new DnsQuestionVariant(name, type, dnsClass, unique, (byte) 0);
      default:
         return new DnsQuestion(name, type, dnsClass, unique);
      }
   }

   public void addAnswers(DnsContext context, HashSet answers) {
   }

   public final void addAnswersForServiceInfo(DnsContext context, HashSet answers, ServiceDetails info) {
      // Nothing is added or logged unless the service is announced; a name match against the
      // qualified, type or subtype name adds both the cache's and the service's answers, while the
      // debug log runs for any announced service.
      if (info != null && info.stateHolder.state.isAnnounced()) {
         if (this.getName().equalsIgnoreCase(info.getQualifiedName()) || this.getName().equalsIgnoreCase(info.getTypeName()) || this.getName().equalsIgnoreCase(info.getSubtypeName())) {
            DnsCache cache = context.cache;
            DnsClass dnsClass = this.getDnsClass();
            int ttl = DnsConstants.DEFAULT_TTL;
            answers.addAll(cache.getAnswers(dnsClass, true, ttl));
            answers.addAll(info.getAnswers(this.getDnsClass(), ttl, context.cache, this.isUnique()));
         }

         this.logger.debug("{} DNSQuestion({}).addAnswersForServiceInfo(): info: {}\n{}", context.name, this.getName(), info, answers);
      }
   }

   public boolean isKnownAnswer(DnsContext context) {
      return false;
   }

   public final boolean addLocalAnswers(DnsContext context, HashSet answers) {
      DnsCache cache = context.cache;
      // Returns false with answers untouched when the name is not the cache's host name; otherwise
      // adds the cache's answers and returns true.
      if (!cache.hostName.equalsIgnoreCase(this.getName())) {
         return false;
      }

      answers.addAll(cache.getAnswers(this.getDnsClass(), unique, DnsConstants.DEFAULT_TTL));
      return true;
   }
}
