/*
 * Parses a rule JSON string when run and installs it as the owner router's rule set; a null parse
 * result keeps the existing rules and logs a warning.
 */
package unnamed;

final class RuleUpdateTask implements Runnable {
    final UrlRouter owner;
    final String ruleJson;

    RuleUpdateTask(UrlRouter owner, String ruleJson) {
        this.owner = owner;
        this.ruleJson = ruleJson;
    }

    @Override
    public final void run() {
        UrlRuleSet rules = UrlRuleSet.parse(this.ruleJson);
        if (rules != null) {
            this.owner.rules = rules;
        } else {
            Logger.warn("updateRules rules is null");
        }
    }
}
