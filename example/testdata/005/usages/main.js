import { api } from "./api.js";

api.start();

export function run(service) {
  service.start();
}
