export const api = {
  start() { return 1; },
};
