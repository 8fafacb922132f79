package bindings;

import go.Seq;

/**
 * Static entry points into the native client library, plus proxy classes that wrap native objects
 * handed back to Java. The class is abstract and its constructor is private, so it is never
 * instantiated. Failures on the native side surface as Exception on the methods that declare it.
 */
public abstract class Bindings {

    static {
        // Seq must be touched before _init so that the shared native library and its reference
        // tracking are loaded before this package's native side starts. Reversing these two calls
        // would leave _init without the library it relies on.
        Seq.touch();
        // This runs once, when the class is first used. Every static native method below relies on
        // it having completed.
        _init();
    }
    
    /**
     * This blocks instantiation. All members are static.
     */
    private Bindings() {}
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    /**
     * This is only called from the static initializer, after Seq.touch().
     */
    private static native void _init();
    
    /**
     * The result comes back through callback rather than a return value. Other bound packages may
     * pass a Java implementation of RestlikeCallback or a proxyRestlikeCallback received earlier.
     */
    public static native void asyncRequestRestLike(long clientId, byte[] methodType, byte[] url, byte[] content, RestlikeCallback callback) throws Exception;
    /**
     * CheckNoMessageErr returns true if the error string contains the no
     * message error.
     */
    public static native boolean checkNoMessageErr(String err);
    /**
     * CmixId selects an instance that was created or loaded earlier through this class. An id that
     * matches none causes the call to throw.
     */
    public static native byte[] constructIdentity(byte[] pubkey, long CmixId) throws Exception;
    /**
     * CreateUserFriendlyErrorMessage takes a raw error message string, which
     * can sometimes be in a form like
     * "failed to create account: failed to start registering with network:RegisterWithPermissioning is unable to Register: UR: Server Response: Unable to Connect with Host"
     * and turns it into an easily readable string, ex:
     * "Unable to Connect with Host"
     */
    public static native String createUserFriendlyErrorMessage(String errMsg);
    /**
     * DecodeDMShareURL decodes DM share url to DMToken and public key
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native byte[] decodeDMShareURL(String url) throws Exception;
    /**
     * DecodeInviteURL returns JSON of invitation data
     */
    public static native String decodeInviteURL(String url, String password) throws Exception;
    /**
     * DecodePrivateURL is for use only over mobile to iOS and Android
     *
     * This function takes the private URL and password and decodes it
     */
    public static native String decodePrivateURL(String url, String password) throws Exception;
    /**
     * DecodePublicURL is for use only over mobile to iOS and Android
     *
     * This function takes the public URL and decodes it
     */
    public static native String decodePublicURL(String url) throws Exception;
    /**
     * DeriveRPCPublicKey derives the client-side Coordinator RPC public key for this identity.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native byte[] deriveRPCPublicKey(byte[] privKeyPassword) throws Exception;
    /**
     * groupInfo must be bytes produced by serializing a Group. Other bytes cause the call to
     * throw.
     */
    public static native Group deserializeGroup(byte[] groupInfo) throws Exception;
    /**
     * DownloadAndVerifySignedNdfWithUrl downloads and verifies the signature of a
     * NetworkDefinition File (NDF).
     */
    public static native byte[] downloadAndVerifySignedNdfWithUrl(String url, String cert) throws Exception;
    /**
     * EnableGrpcLogs turns on logs for grpc, which are very verbose,
     * this function enables you to do so when you wish.
     */
    public static native void enableGrpcLogs(LogWriter writer);
    /**
     * GenerateChannelIdentity creates a new channel identity.
     */
    public static native byte[] generateChannelIdentity(long cmixID) throws Exception;
    /**
     * GenerateRandomRPCKey generates a random RPC key
     */
    public static native byte[] generateRandomRPCKey(long CmixId) throws Exception;
    /**
     * GenerateRandomReceptionID generates a random reception ID
     */
    public static native byte[] generateRandomReceptionID(long CmixId) throws Exception;
    /**
     * GenerateSecret is a helper function in case the users or updaters wish to
     * generate a new source of entropy. It will generate a secret of the passed
     * size.
     */
    public static native byte[] generateSecret(long size);
    /**
     * GetCMixInstance returns the cMix instance object
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native Cmix getCMixInstance(long instanceId) throws Exception;
    /**
     * GetChannelInfo returns a ChannelInfo object from an encoded character
     * list string.
     */
    public static native byte[] getChannelInfo(String prettyPrint) throws Exception;
    /**
     * GetChannelJSON returns the JSON of the channel described by the given
     * pretty print.
     */
    public static native byte[] getChannelJSON(String prettyPrint) throws Exception;
    
    /**
     * Calculates and returns a map of notification statuses for a myIdentity given
     * a list of identities and respective notification statuses. Map contains only
     * the entries that match the provided myIdentity.
     *
     * @params notificationFilter - JSON of the notification filter
     * @params myIdentity - provides identity to check notification status
     * for
     * @returns - JSON of the notification states for the given myIdentity.
     */
    public static native byte[] getChannelNotificationReportsForMe(byte[] notificationFilter, String myIdentity) throws Exception;
    /**
     * GetDMInstance returns the DM instance object
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native DMClient getDMInstance(long instanceId) throws Exception;
    /**
     * Each getDefault*Params call returns a JSON-encoded parameter set. The caller can edit it and
     * pass it to the matching params argument elsewhere, for example cmixParamsJSON or
     * e2eParamsJSON.
     */
    public static native byte[] getDefaultCMixParams();
    public static native byte[] getDefaultE2EParams();
    /**
     * This is the E2E file-transfer variant. getDefaultFileTransferParams below is the plain
     * variant, and the two are not interchangeable.
     */
    public static native byte[] getDefaultE2eFileTransferParams();
    public static native byte[] getDefaultFileTransferParams();
    public static native byte[] getDefaultSingleUseParams();
    /**
     * GetDependencies returns a string listing the dependencies of the client
     * bindings and their versions.
     */
    public static native String getDependencies();
    /**
     * This function accepts JSON of dmNotificationFilter and calculates the
     * notifications which are relevant to a particular user's identity.
     *
     * @param dmNotificationFilterJson - JSON of dmNotificationFilter.
     * @param myIdentity - Provides the pubKey to match in a list of notification
     * reports.
     */
    public static native byte[] getDmNotificationReportsForMe(byte[] dmNotificationFilterJson, String myIdentity) throws Exception;
    /**
     * GetFactsFromContact looks within a [contact.Contact] and returns
     * its facts.
     *
     * If there is an error parsing the facts, an error will be returned
     */
    public static native byte[] getFactsFromContact(byte[] b) throws Exception;
    /**
     * GetGitVersion returns the version string that is compiled with the repo.
     */
    public static native String getGitVersion();
    /**
     * GetIDFromContact accepts a contact.Contact object and
     * returns the ID from it.
     *
     * If it fails to extract the ID, it will return an error
     */
    public static native byte[] getIDFromContact(byte[] b) throws Exception;
    /**
     * Returns the error text that checkNoMessageErr looks for. Match errors with that method
     * rather than comparing strings yourself.
     */
    public static native String getNoMessageErr();
    /**
     * GetPubkeyFromContact accepts a contact.Contact object and
     * returns the public key from it.
     *
     * If it fails to extract the public key, it will return an error
     */
    public static native byte[] getPubkeyFromContact(byte[] b) throws Exception;
    /**
     * GetPublicChannelIdentity returns the public identity fron within the private
     * key.
     */
    public static native byte[] getPublicChannelIdentity(byte[] privateIdentity) throws Exception;
    /**
     * Like getPublicChannelIdentity, this takes a private identity and returns the public one.
     */
    public static native byte[] getPublicChannelIdentityFromPrivate(byte[] pi) throws Exception;
    /**
     * GetShareUrlType determines whether the URL is a DM share or general channel
     * share.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native long getShareUrlType(String url) throws Exception;
    /**
     * GetVersion returns the version string of the bindings.
     */
    public static native String getVersion();
    /**
     * ImportPrivateIdentity decrypts and loads a private identity from cmix
     * storage.
     */
    public static native byte[] importPrivateIdentity(String password, byte[] privateIdent) throws Exception;
    /**
     * InitChannelsFileTransfer initializes channel file transfers by taking in a
     * cMix ID and a JSON of parameters.
     */
    public static native ChannelsFileTransfer initChannelsFileTransfer(long cmixID, byte[] params) throws Exception;
    /**
     * InitFileTransfer creates a FileTransfer manager.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native FileTransfer initFileTransfer(long e2eID, ReceiveFileCallback rcb, byte[] fileTransferParamsJson, byte[] fileTransferStorageParamsJson) throws Exception;
    /**
     * InitializeBackup creates a backup manager to take control of the stores for
     * backing up and resuming.
     *
     * These backups will be encrypted with the given password and passed to the
     * callback given.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native Backup initializeBackup(long e2eID, long dmClientID, String backupPassword, UpdateBackupFunc updateBackupCb) throws Exception;
    /**
     * IsNicknameValid checks if a nickname is valid and throws if it is not.
     */
    public static native void isNicknameValid(String nick) throws Exception;
    /**
     * IsRegisteredWithUD is a function which returns true if the user is registered
     * with UD.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native boolean isRegisteredWithUD(long e2eID) throws Exception;
    /**
     * Listen is called by the bindings layer
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native Stopper listen(long e2eID, String userID, SingleUseCallback listenerCb) throws Exception;
    /**
     * LoadChannelsManager loads an existing [channels.Manager] for the given
     * storage tag.
     *
     * 1. CMix ID marks which cMix to use in the channel.
     * 2. Storage tag is used to find the stored channels manager information
     * 3. Manager builder is used to build the channel.EventModel
     * 4. extensionBuilderIDsJSON contains a list of extension IDs to register
     *    to the channel manager.
     * 5. callbacks contains the interface needed to be used to get information
     *    back for the UI in various operations.
     */
    public static native ChannelsManager loadChannelsManager(long cmixID, String storageTag, EventModelBuilder cb, byte[] extensionBuilderIDsJSON, long remoteKV, ChannelUICallbacks uiCallbacks) throws Exception;
    /**
     * LoadChannelsManagerMobile loads the [channels.Manager] backed by a file
     * at the specified path.
     *
     * Loading requires a user with a local save that has been connected
     * previously: Use this when restarting a channel manager that has gone to
     * sleep. An error is returned if the channel manager has not been instantiated.
     *
     * 1. CMix ID marks which cMix to use in the channel.
     * 2. Storage tag is used to set a filepath for storing channels manager
     *    information
     * 3. Path is the file backing the channel.EventModel
     * 4. extensionBuilderIDsJSON contains a list of extension IDs to register
     *    to the channel manager.
     * 5. dmToken is part of the notifications.Manager. This should be passed in
     *    from both the cmix and the notifications manager.
     * 6. callbacks contains the interface needed to be used to get information
     *    back for the UI in various operations.
     */
    public static native ChannelsManager loadChannelsManagerMobile(long cmixID, String storageTag, String path, byte[] extensionBuilderIDsJSON, long dmToken, ChannelUICallbacks uiCallbacks) throws Exception;
    /**
     * LoadCmix loads an existing Cmix using the storage directory
     * and password specified when it was created.
     */
    public static native Cmix loadCmix(String storageDir, byte[] password, byte[] cmixParamsJSON) throws Exception;
    /**
     * LoadNotifications is for use only over mobile to iOS and Android
     *
     * LoadNotifications loads up the notifications.Manager
     */
    public static native Notifications loadNotifications(long cmixID) throws Exception;
    /**
     * LoadNotificationsDummy loads a [DummyNotifications].
     */
    public static native Notifications loadNotificationsDummy(long cmixID) throws Exception;
    /**
     * LoadRPCServer reloads the RPC server for use on mobile. Use this to reload
     * the RPC server if you have stopped it.
     *
     * AKA, you have navigated to a new screen and you have an RPCServer you have
     * stopped and need to reload.
     */
    public static native RPCServer loadRPCServer(long cmixID, RPCServerCallback callback) throws Exception;
    /**
     * LoadReceptionIdentity loads a private identity from cmix storage.
     */
    public static native byte[] loadReceptionIdentity(String identityStorageTag, long cmixID) throws Exception;
    /**
     * LoadSynchronizedCmix loads an existing Cmix that is synchronized with the
     * given remote store.
     */
    public static native Cmix loadSynchronizedCmix(String wdir, String syncPath, byte[] password, RemoteStore remoteStore, byte[] cmixParamsJSON) throws Exception;
    /**
     * LogLevel sets the log level.
     */
    public static native void logLevel(long level) throws Exception;
    /**
     * Login creates and returns a new E2e object and adds it to the
     * E2eTrackerSingleton
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native E2e login(long cmixID, AuthCallbacks callbacks, byte[] identity, byte[] e2eParamsJSON) throws Exception;
    /**
     * LoginEphemeral creates and returns a new ephemeral E2e object and registers
     * it in the E2eTrackerSingleton
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native E2e loginEphemeral(long cmixID, AuthCallbacks callbacks, byte[] identity, byte[] e2eParamsJSON) throws Exception;
    /**
     * LookupUD returns a [contact.Contact] object for the given user ID.
     */
    public static native byte[] lookupUD(long udManagerID, byte[] marshaledUdID, UdLookupCallback cb, byte[] cmixTrackerID, byte[] marshalledSingleUseParams) throws Exception;
    /**
     * MultiLookupUD returns a list of [contact.Contact] object for the
     * given user IDs.
     */
    public static native void multiLookupUD(long udManagerID, byte[] marshaledUdIDs, UdMultiLookupCallback cb, byte[] cmixTrackerID, byte[] marshalledSingleUseParams) throws Exception;
    /**
     * NewChannelsManager creates a new [channels.Manager].
     *
     * 1. CMix ID marks which cMix to use in the channel.
     * 2. Private identity is the marshaled private identity to be used in the
     *    channel manager. Use [GenerateChannelIdentity] to create one.
     * 3. Manager builder is used to build the channel.EventModel
     * 4. extensionBuilderIDsJSON contains a list of extension IDs to register
     *    to the channel manager.
     * 5. dmToken is part of the notifications.Manager. This should be passed in
     *    from both the cmix and the notifications manager.
     * 6. callbacks contains the interface needed to get information back for the UI
     *    in various operations.
     */
    public static native ChannelsManager newChannelsManager(long cmixID, byte[] privateIdentity, EventModelBuilder cb, byte[] extensionBuilderIDsJSON, long dmToken, ChannelUICallbacks uiCallbacks) throws Exception;
    /**
     * NewChannelsManagerMobile constructs a [channels.Manager] backed by a
     * file at the specified path.
     *
     * This is for use only over mobile to iOS and Android
     *
     * 1. CMix ID marks which cMix to use in the channel.
     * 2. Private identity is the marshaled private identity to be used in the
     * channel manager. Use [GenerateChannelIdentity] to create one.
     * 3. Path is the file backing the channel.EventModel
     * 4. extensionBuilderIDsJSON contains a list of extension IDs to register
     * to the channel manager.
     * 5. dmToken is part of the notifications.Manager. This should be passed in
     * from both the cmix and the notifications manager.
     * 6. callbacks contains the interface needed to be used to get information
     * back for the UI in various operations.
     */
    public static native ChannelsManager newChannelsManagerMobile(long cmixID, byte[] privateIdentity, String path, byte[] extensionBuilderIDsJSON, long dmToken, ChannelUICallbacks uiCallbacks) throws Exception;
    /**
     * newCmix creates user storage, generates keys, connects, and registers with
     * the network. Note that this does not register a username/identity, but merely
     * creates a new cMix cmixID
     */
    public static native void newCmix(String ndfJSON, String storageDir, byte[] password, String registrationCode) throws Exception;
    /**
     * Unlike newCmix, this returns bytes. The storage directory and passphrase it uses must also
     * be given to loadCmix later.
     */
    public static native byte[] newCmixFromBackup(String ndfJSON, String storageDir, String passphrase, byte[] backupData, byte[] cmixParamsJSON) throws Exception;
    /**
     * NewDMClient creates the client.
     */
    public static native DMClient newDMClient(long cmixID, long notificationsID, byte[] privateIdentity, DMReceiverBuilder cb, DmCallbacks dmCallbacks) throws Exception;
    /**
     * NewDmManagerMobile constructs a new dm.EventModel backed by a
     * file at the specified path.
     *
     * This is for use only over mobile to iOS and Android
     *
     * 1. CMix ID marks which cMix to use.
     * 2. Notifications ID marks which notifications manager to use.
     * 3. Private identity is the marshaled private identity to be used in the
     *    dm manager. Use [GenerateChannelIdentity] to create one.
     * 4. Path is the file backing the dm.EventModel
     * 5. callbacks contains the interface needed to get information back for the UI
     *    in various operations.
     */
    public static native DMClient newDmManagerMobile(long cmixID, long notificationsID, byte[] privateIdentity, String path, DmCallbacks dmCallbacks) throws Exception;
    /**
     * NewDummyTrafficManager creates, and returns a new dummy traffic manager but
     * does not start it.
     *
     * This is for use only over mobile to iOS and Android
     *
     * Parameters:
     * cmixID - id of Cmix object in tracker. This can be retrieved using
     * [Cmix.GetID].
     * maximumOfSendsPerInterval - The maximum number of messages that will be sent
     * per sending window (including 0). A sending window a time window in which
     * messages are sent. It is delineated by the duration.
     * durationInterval - The duration of the sending interval. This is specified in
     * milliseconds.
     * randomRange - The maximum additional number of random messages sent in the
     * interval. A random number will be chosen between 0 and maximumOfSendsPerInterval
     * to determine the number of sends in that interval. randomRange is the maximum.
     */
    public static native DummyTraffic newDummyTrafficManager(long cmixID, long maximumOfSendsPerInterval, long durationInterval, long randomRange) throws Exception;
    /**
     * NewFileSystemRemoteStorage creates a [FileSystemRemoteStorage] backed
     * by the file system.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native RemoteStoreFileSystem newFileSystemRemoteStorage(String wd);
    /**
     * NewGroupChat creates a [groupChat.GroupChat].
     *
     * 1. When a message is received, the [GroupChatProcessor] is
     * called.
     * 2. When a group request is received, the [GroupRequest] is called.
     */
    public static native GroupChat newGroupChat(long e2eID, GroupRequest request, GroupChatProcessor receiver) throws Exception;
    /**
     * NewOrLoadUd creates a new user discovery manager or loads an existing one
     * from storage.
     */
    public static native UserDiscovery newOrLoadUd(long e2eID, UdNetworkStatus networkStatus, String instanceJSON, byte[] cert, byte[] follower, byte[] privKey, String securityFiles) throws Exception;
    /**
     * NewRPCServer creates an RPC server.
     */
    public static native RPCServer newRPCServer(long id, RPCServerCallback callback, byte[] authPrivKey, byte[] authorizedCallersJSON) throws Exception;
    /**
     * This pairs with loadSynchronizedCmix. The same wdir, syncPath, password and RemoteStore must
     * be supplied when loading.
     */
    public static native void newSynchronizedCmix(String ndfJSON, String wdir, String syncPath, byte[] password, RemoteStore remoteStore) throws Exception;
    /**
     * NewUdManagerFromBackup creates a user discovery manager from backed up
     * data.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native UserDiscovery newUdManagerFromBackup(long e2eID, UdNetworkStatus networkStatus, byte[] marshaledBackup, byte[] callbacksJSON, String backupEphemeralJson) throws Exception;
    /**
     * This does not declare Exception. Results and errors arrive through the returned RPCResponse,
     * using await() or callback().
     */
    public static native RPCResponse rpcSend(long udID, byte[] rpcKey, byte[] message, byte[] rpcString);
    /**
     * RegisterLogWriter registers a [LogWriter] with the jwalterweatherman
     * logger. Note that this does not enable the log writer.
     *
     * If a LogWriter was already registered, it will be replaced without warning.
     */
    public static native void registerLogWriter(LogWriter writer);
    /**
     * Function for making REST like requests over cMix
     *
     * This function does the same as rest_like_request, but allows management of
     * the underlying cmix object by the caller
     */
    public static native byte[] requestRestLike(long cmixID, byte[] methodType, byte[] url, byte[] content) throws Exception;
    /**
     * Function for making REST like requests over cMix. A RestLikeCmix object must
     * be created.
     */
    public static native byte[] restlikeRequest(long cmixID, long udManagerID, byte[] marshaledUdID, byte[] marshalledSingleUseParams) throws Exception;
    /**
     * Function for making REST like requests over cMix. A RestLikeCmix object must
     * be created.
     */
    public static native byte[] restlikeRequestAuth(long cmixID, long udManagerID, byte[] marshaledUdID, byte[] marshalledSingleUseParams) throws Exception;
    /**
     * This resumes a backup created earlier with initializeBackup. The password is not passed
     * again.
     */
    public static native Backup resumeBackup(long e2eID, long dmClientID, UpdateBackupFunc updateBackupCb) throws Exception;
    /**
     * SearchUD searches user discovery for contacts matching the given facts.
     * Results are passed to the callback.
     */
    public static native byte[] searchUD(long udManagerID, byte[] marshaledUdID, UdSearchCallback cb, byte[] cmixTrackerID, byte[] marshalledSingleUseParams) throws Exception;
    /**
     * SetDashboardURL sets the dashboard URL.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native void setDashboardURL(String url);
    /**
     * SetFactsOnContact inserts the given facts into the [contact.Contact] and
     * then returns the updated contact.Contact.
     *
     * This is for use only over mobile to iOS and Android
     */
    public static native byte[] setFactsOnContact(byte[] factList, byte[] marshaledContact) throws Exception;
    /**
     * SetOffset sets the offset
     */
    public static native void setOffset(long offset);
    /**
     * SetTimeSource sets the time source for xxdk's internal clock
     */
    public static native void setTimeSource(TimeSource ts);
    /**
     * This pairs with loadReceptionIdentity. The same identityStorageTag and cmixID must be used
     * to read the identity back.
     */
    public static native void storeReceptionIdentity(String identityStorageTag, byte[] identity, long cmixID) throws Exception;
    /**
     * SupportedEmojis returns a JSON payload containing a list of emojis for user
     * to select from that is guaranteed to work with the Channels system.
     *
     */
    public static native byte[] supportedEmojis() throws Exception;
    /**
     * SupportedEmojisMap returns a JSON payload containing a map containing emojis
     * as the keys and name as the values for user to select from that is guaranteed
     * to work with the Channels system.
     *
     */
    public static native byte[] supportedEmojisMap() throws Exception;
    /**
     * TransmitSingleUse transmits a single-use message to the given contact.
     * The response is passed to the callback.
     */
    public static native byte[] transmitSingleUse(long udManagerID, byte[] contactMarshaled, String payload, byte[] cmixTrackerID, byte[] marshalledSingleUseParams, SingleUseResponse callback) throws Exception;
    /**
     * UpdateCommonErrors serves as a public facing error handling wrapper for
     * updating common error
     */
    public static native void updateCommonErrors(String jsonFile) throws Exception;
    /**
     * Returns the native "never expires" value. ValidForeverBindings below holds -1 for the same
     * purpose on the Java side.
     */
    public static native long validForever();
    /**
     * ValidateReaction checks if a reaction string is valid
     */
    public static native void validateReaction(String reaction) throws Exception;
    
    /**
     * The update-type constants below form separate groups, and their numbers repeat across
     * groups. MessageReceived and DmMessageReceived are both 3000, NickNameUpdate and
     * DmNotificationUpdate are both 1000, NotificationUpdate and DmBlockedUser are both 2000, and
     * UserMuted and DmMessageDeleted are both 4000. An eventType can only be read correctly
     * against the group used by the callback that delivered it, such as ChannelUICallbacks or
     * DmCallbacks. Never mix groups in one switch, because duplicate case labels will not compile.
     */
    public static final long AdminKeyUpdate = 6000;
    public static final long ChannelUpdate = 8000;
    /**
     * The ChannelsNotify values are 10, 20 and 40. They are spaced apart and do not overlap with
     * the notification levels 0 to 2.
     */
    public static final long ChannelsNotifyAll = 40;
    /**
     * This is the lowest of the three channel notify levels.
     */
    public static final long ChannelsNotifyNone = 10;
    public static final long ChannelsNotifyPing = 20;
    /**
     * This is in the DM group. It shares 2000 with NotificationUpdate.
     */
    public static final long DmBlockedUser = 2000;
    /**
     * This is in the DM group. It shares 4000 with UserMuted.
     */
    public static final long DmMessageDeleted = 4000;
    /**
     * Update types.
     */
    public static final long DmMessageReceived = 3000;
    /**
     * This is in the DM group. It shares 1000 with NickNameUpdate.
     */
    public static final long DmNotificationUpdate = 1000;
    /**
     * This is in the DM group. No other constant here uses 7000.
     */
    public static final long DmTokenUpdate = 7000;
    /**
     * UpdateTypes
     */
    public static final long MessageDeleted = 5000;
    /**
     * This is in the channel group. It shares 3000 with DmMessageReceived.
     */
    public static final long MessageReceived = 3000;
    /**
     * This is in the channel group. It shares 1000 with DmNotificationUpdate.
     */
    public static final long NickNameUpdate = 1000;
    /**
     * This is in the channel group. It shares 2000 with DmBlockedUser.
     */
    public static final long NotificationUpdate = 2000;
    /**
     * Notification levels.
     */
    public static final long NotificationsMute = 0;
    /**
     * The notification levels rise from Mute (0) through WhenOpen (1) to Push (2).
     */
    public static final long NotificationsPush = 2;
    /**
     * This level sits between Mute and Push.
     */
    public static final long NotificationsWhenOpen = 1;
    /**
     * This is the prefix that marks unrecognized errors. UnrecognizedMessage begins with exactly
     * this string, so a startsWith check on this prefix also matches that message.
     */
    public static final String UnrecognizedCode = "UR: ";
    /**
     * This starts with UnrecognizedCode, "UR: ".
     */
    public static final String UnrecognizedMessage = "UR: Unrecognized error from XX backend, please report";
    /**
     * This is in the channel group. It shares 4000 with DmMessageDeleted.
     */
    public static final long UserMuted = 4000;
    /**
     * Validity value meaning that it never expires.
     */
    public static final long ValidForeverBindings = -1;
    
    /**
     * Each proxy class below wraps an object that lives on the native side, identified by refnum.
     * Calling one of its methods runs the native implementation. The same structure repeats for
     * every proxy, so the notes here apply to all of them.
     */
    private static final class proxyAuthCallbacks implements Seq.Proxy, AuthCallbacks {
        /**
         * This is the handle of the native object. It is final because one proxy always stands for
         * exactly one native object.
         */
        private final int refnum;
        
        /**
         * This is called when the proxy is passed back to native code. It adds a reference first
         * so the native object stays alive while the callee uses it, and then returns the handle
         * that identifies it.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        /**
         * Registering with trackGoRef ties the native object's lifetime to this proxy. Once the
         * proxy becomes unreachable, the reference can be released, so the proxy must not be
         * copied out by handle alone.
         */
        proxyAuthCallbacks(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * These receive the partner and reception IDs as serialized bytes. sessionID and
         * parentSessionID are passed through unchanged.
         */
        public native void confirm(byte[] partnerID, byte[] receptionID, long sessionID, long parentSessionID);
        public native void request(byte[] partnerID, byte[] receptionID, long sessionID, long parentSessionID);
        public native void reset(byte[] partnerID, byte[] receptionID, long sessionID, long parentSessionID);
    }
    
    /**
     * This proxy carries a single callback. Its long result is returned to the native caller.
     */
    private static final class proxyChannelMessageReceptionCallback implements Seq.Proxy, ChannelMessageReceptionCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyChannelMessageReceptionCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * err is the error from the native side, or null when the call succeeded.
         */
        public native long callback(byte[] info, Exception err);
    }
    
    /**
     * eventType takes a value from the channel group of update constants in this class.
     */
    private static final class proxyChannelUICallbacks implements Seq.Proxy, ChannelUICallbacks {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyChannelUICallbacks(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * jsonData is JSON whose shape depends on eventType.
         */
        public native void eventUpdate(long eventType, byte[] jsonData);
    }
    
    /**
     * This proxy reports errors with their source, message and trace as strings.
     */
    private static final class proxyClientError implements Seq.Proxy, ClientError {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyClientError(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void report(String source, String message, String trace);
    }
    
    /**
     * This proxy is the DM storage model. The native side calls it to persist and query messages.
     */
    private static final class proxyDMReceiver implements Seq.Proxy, DMReceiver {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyDMReceiver(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native boolean deleteMessage(byte[] messageID, byte[] senderKey);
        public native byte[] getConversation(byte[] senderKey);
        public native byte[] getConversations();
        /**
         * dmToken is an int here, while the channel receive methods take long dmTokens. Keep the
         * widths as declared, because they must match the native signatures.
         */
        public native long receive(byte[] messageID, String nickname, byte[] text, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long messageType, long status);
        public native long receiveReaction(byte[] messageID, byte[] reactionTo, String nickname, String reaction, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long status);
        public native long receiveReply(byte[] messageID, byte[] reactionTo, String nickname, String text, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long status);
        public native long receiveText(byte[] messageID, String nickname, String text, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long status);
        public native void updateSentStatus(long uuid, byte[] messageID, long timestamp, long roundID, long status);
    }
    
    /**
     * build receives a path and must return the DMReceiver to use for it.
     */
    private static final class proxyDMReceiverBuilder implements Seq.Proxy, DMReceiverBuilder {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyDMReceiverBuilder(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native DMReceiver build(String path);
    }
    
    /**
     * eventType takes a value from the DM group of update constants, not the channel group.
     */
    private static final class proxyDmCallbacks implements Seq.Proxy, DmCallbacks {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyDmCallbacks(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void eventUpdate(long eventType, byte[] jsonData);
    }
    
    /**
     * This proxy is the channel storage model used by the channels manager.
     */
    private static final class proxyEventModel implements Seq.Proxy, EventModel {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyEventModel(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * Unlike the receive methods, the lookup and update methods here declare Exception, so
         * callers must handle failure.
         */
        public native void deleteMessage(byte[] messageID) throws Exception;
        public native byte[] getMessage(byte[] messageID) throws Exception;
        public native void joinChannel(String channel);
        public native void leaveChannel(byte[] channelID);
        public native void muteUser(byte[] channelID, byte[] senderID, boolean mute);
        /**
         * nickLease is an int while lease is a long. The order and types of these parameters must
         * match the native signature exactly.
         */
        public native long receiveMessage(byte[] messageID, byte[] channelID, String nickname, String text, byte[] identityFingerprint, int nickLease, long dmTokens, long codeset, long timestamp, long lease, long roundID, long msgType, boolean fromAdmin);
        public native long receiveReaction(byte[] messageID, byte[] reactionTo, byte[] channelID, String nickname, String text, byte[] identityFingerprint, int nickLease, long dmTokens, long codeset, long timestamp, long lease, long roundID, long msgType, boolean fromAdmin);
        public native long receiveReply(byte[] messageID, byte[] reactionTo, byte[] channelID, String nickname, String text, byte[] identityFingerprint, int nickLease, long dmTokens, long codeset, long timestamp, long lease, long roundID, long msgType, boolean fromAdmin);
        public native long updateFromMessageID(byte[] messageID, byte[] value) throws Exception;
        public native void updateFromUUID(long uuid, byte[] value) throws Exception;
    }
    
    /**
     * build receives a path and must return the EventModel to use for it.
     */
    private static final class proxyEventModelBuilder implements Seq.Proxy, EventModelBuilder {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyEventModelBuilder(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native EventModel build(String path);
    }
    
    /**
     * There are two pairs of file-transfer progress callbacks. The FileTransfer* pair carries
     * FilePartTracker, and the Ft* pair carries ChFilePartTracker. They cannot be swapped.
     */
    private static final class proxyFileTransferReceiveProgressCallback implements Seq.Proxy, FileTransferReceiveProgressCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyFileTransferReceiveProgressCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] payload, FilePartTracker fpt, Exception err);
    }
    
    private static final class proxyFileTransferSentProgressCallback implements Seq.Proxy, FileTransferSentProgressCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyFileTransferSentProgressCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] payload, FilePartTracker fpt, Exception err);
    }
    
    /**
     * This is the channel file-transfer variant, and it receives a ChFilePartTracker.
     */
    private static final class proxyFtReceivedProgressCallback implements Seq.Proxy, FtReceivedProgressCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyFtReceivedProgressCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] payload, ChFilePartTracker frt, Exception err);
    }
    
    private static final class proxyFtSentProgressCallback implements Seq.Proxy, FtSentProgressCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyFtSentProgressCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] payload, ChFilePartTracker fpt, Exception err);
    }
    
    /**
     * process may be given a non-null err. Check it before using the other arguments.
     */
    private static final class proxyGroupChatProcessor implements Seq.Proxy, GroupChatProcessor {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyGroupChatProcessor(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void process(byte[] message, byte[] reference, byte[] encryptedPayload, long timestamp, long receptionID, String ephemeralID, Exception err);
        public native String string();
    }
    
    /**
     * This receives the Group from a group request.
     */
    private static final class proxyGroupRequest implements Seq.Proxy, GroupRequest {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyGroupRequest(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(Group group);
    }
    
    /**
     * op is a single byte describing the kind of change. oldValue and newValue give the values
     * before and after the change.
     */
    private static final class proxyKeyChangedByRemoteCallback implements Seq.Proxy, KeyChangedByRemoteCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyKeyChangedByRemoteCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(String key, byte[] oldValue, byte[] newValue, byte op);
    }
    
    /**
     * hear receives each item as raw bytes. name identifies the listener.
     */
    private static final class proxyListener implements Seq.Proxy, Listener {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyListener(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void hear(byte[] item);
        public native String name();
    }
    
    /**
     * This receives log lines as strings. It is used by enableGrpcLogs and registerLogWriter.
     */
    private static final class proxyLogWriter implements Seq.Proxy, LogWriter {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyLogWriter(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void log(String log);
    }
    
    /**
     * This reports a changed map key together with its new bytes.
     */
    private static final class proxyMapChangedByRemoteCallback implements Seq.Proxy, MapChangedByRemoteCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyMapChangedByRemoteCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(String key, byte[] bytes);
    }
    
    /**
     * The delivered and timedOut flags are separate, so a single call can report a timeout without
     * delivery.
     */
    private static final class proxyMessageDeliveryCallback implements Seq.Proxy, MessageDeliveryCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyMessageDeliveryCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void eventCallback(boolean delivered, boolean timedOut, byte[] roundResults);
    }
    
    /**
     * This reports network health as a boolean.
     */
    private static final class proxyNetworkHealthCallback implements Seq.Proxy, NetworkHealthCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyNetworkHealthCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(boolean bool);
    }
    
    /**
     * round and timestampNs are passed alongside the timestamps JSON. Note that timestampNs is in
     * nanoseconds.
     */
    private static final class proxyProcessor implements Seq.Proxy, Processor {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyProcessor(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void process(byte[] messageID, byte[] payload, byte[] toReturn, byte[] timestampsJSON, long round, long timestampNs);
        public native String string();
    }
    
    /**
     * This is the value returned by rpcSend.
     */
    private static final class proxyRPCResponse implements Seq.Proxy, RPCResponse {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyRPCResponse(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * await() blocks until the response arrives. Use callback() instead to avoid blocking the
         * calling thread.
         */
        public native byte[] await();
        /**
         * callback() returns an RPCResponse, so the call can be chained.
         */
        public native RPCResponse callback(RPCResponseCallbacks cb);
    }
    
    /**
     * Exactly one of these methods reports the result of a call. error carries a string and
     * response carries bytes.
     */
    private static final class proxyRPCResponseCallbacks implements Seq.Proxy, RPCResponseCallbacks {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyRPCResponseCallbacks(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void error(String err);
        public native void response(byte[] response);
    }
    
    /**
     * stop() pauses the server. Use loadRPCServer to bring it back after a stop.
     */
    private static final class proxyRPCServer implements Seq.Proxy, RPCServer {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyRPCServer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void start();
        public native void stop();
    }
    
    /**
     * The bytes returned by this callback are sent back as the reply to the sender.
     */
    private static final class proxyRPCServerCallback implements Seq.Proxy, RPCServerCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyRPCServerCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native byte[] callback(byte[] request, byte[] sender);
    }
    
    /**
     * This receives an incoming file payload.
     */
    private static final class proxyReceiveFileCallback implements Seq.Proxy, ReceiveFileCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyReceiveFileCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] payload);
    }
    
    /**
     * This proxy is the remote storage used by the synchronized cmix calls. Every method can
     * throw.
     */
    private static final class proxyRemoteStore implements Seq.Proxy, RemoteStore {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyRemoteStore(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native String getLastModified(String path) throws Exception;
        public native String getLastWrite() throws Exception;
        public native byte[] read(String path) throws Exception;
        public native byte[] readDir(String path) throws Exception;
        public native void write(String path, byte[] data) throws Exception;
    }
    
    /**
     * This reports data together with an optional error.
     */
    private static final class proxyReporterFunc implements Seq.Proxy, ReporterFunc {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyReporterFunc(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void report(byte[] reportData, Exception err);
    }
    
    /**
     * This receives the result of asyncRequestRestLike.
     */
    private static final class proxyRestlikeCallback implements Seq.Proxy, RestlikeCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyRestlikeCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] response, Exception err);
    }
    
    /**
     * This receives incoming single-use requests registered through listen.
     */
    private static final class proxySingleUseCallback implements Seq.Proxy, SingleUseCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxySingleUseCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] c, Exception err);
    }
    
    /**
     * This receives the reply to transmitSingleUse.
     */
    private static final class proxySingleUseResponse implements Seq.Proxy, SingleUseResponse {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxySingleUseResponse(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] c, Exception err);
    }
    
    /**
     * This is returned by listen. Calling stop() ends that listener.
     */
    private static final class proxyStopper implements Seq.Proxy, Stopper {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyStopper(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void stop();
    }
    
    /**
     * nowMs must return the time in milliseconds. It is installed with setTimeSource.
     */
    private static final class proxyTimeSource implements Seq.Proxy, TimeSource {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyTimeSource(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native long nowMs();
    }
    
    /**
     * The compressed and plain tracking callbacks have the same signature but are distinct types.
     */
    private static final class proxyTrackCompressedServicesCallback implements Seq.Proxy, TrackCompressedServicesCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyTrackCompressedServicesCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] bytes, Exception err);
    }
    
    private static final class proxyTrackServicesCallback implements Seq.Proxy, TrackServicesCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyTrackServicesCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] bytes, Exception err);
    }
    
    /**
     * oldStoreMissing tells an absent store apart from an empty one. The returned bytes become the
     * new stored value.
     */
    private static final class proxyTransactionOperation implements Seq.Proxy, TransactionOperation {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyTransactionOperation(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native byte[] operation(byte[] oldStoreMarshaled, boolean oldStoreMissing);
    }
    
    /**
     * This receives the contact bytes from lookupUD, or an error.
     */
    private static final class proxyUdLookupCallback implements Seq.Proxy, UdLookupCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyUdLookupCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] c, Exception err);
    }
    
    /**
     * A lookup can partly fail. cl carries the contacts that were found, while errList carries
     * errors for individual IDs that is separate from err.
     */
    private static final class proxyUdMultiLookupCallback implements Seq.Proxy, UdMultiLookupCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyUdMultiLookupCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] cl, byte[] errList, Exception err);
    }
    
    /**
     * The status is read by calling this method, so it returns a current value rather than one
     * fixed in advance.
     */
    private static final class proxyUdNetworkStatus implements Seq.Proxy, UdNetworkStatus {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyUdNetworkStatus(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native long udNetworkStatus();
    }
    
    /**
     * This receives the results of searchUD.
     */
    private static final class proxyUdSearchCallback implements Seq.Proxy, UdSearchCallback {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyUdSearchCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void callback(byte[] c, Exception err);
    }
    
    /**
     * This receives the encrypted backup bytes each time a backup is produced.
     */
    private static final class proxyUpdateBackupFunc implements Seq.Proxy, UpdateBackupFunc {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this); return refnum;
        }
        
        proxyUpdateBackupFunc(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void updateBackup(byte[] backupData);
    }
}
