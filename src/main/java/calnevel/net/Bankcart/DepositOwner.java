package calnevel.net.Bankcart;

/**
 * One owner in a card lookup's deposit_owners list. Gson fills the list; nothing reads its
 * entries.
 */
public class DepositOwner {
}
